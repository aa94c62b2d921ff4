/*
 * Shows a zoomable image in full screen, loading the URL passed as the "url" extra into a
 * TouchImageView with Picasso.
 */
package com.ed.home.dhmaza;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ed.utils.TouchImageView;
import com.squareup.picasso.Picasso;

public class DH_ImageZoom extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_imagview_layout);

        String imgUrl    = getIntent().getStringExtra("url");

        Boolean mImg  = getIntent().getBooleanExtra("image",false);

        // The "image" extra defaults to false, so a caller must set it to true or the view stays
        // hidden and no image is loaded.
        if (mImg == true){
            TouchImageView imageView = (TouchImageView)findViewById(R.id.img_zoom_image);
            imageView.setVisibility(View.VISIBLE);
            Picasso.with(this).load(imgUrl).into(imageView);
        }
    }
}
