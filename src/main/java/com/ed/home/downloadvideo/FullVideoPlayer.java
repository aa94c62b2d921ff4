/*
 * Plays, full screen and without a title bar, the video whose path or URL arrives in the intent's
 * "LINK" extra, with standard media controls, starting playback at once.
 */
package com.ed.home.downloadvideo;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ed.home.dhmaza.R;

public class FullVideoPlayer extends Activity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this precedes it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);		
		setContentView(R.layout.video_view);
		String path=getIntent().getExtras().getString("LINK");
		VideoView videoView =(VideoView)findViewById(R.id.video_view);
		MediaController mediaController = new MediaController(this);
		videoView.setVideoPath(path);
		videoView.setMediaController(mediaController);
		videoView.start();  
	}

}
