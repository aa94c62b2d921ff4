/*
 * Fills navigation-drawer rows with each P_Category's name, an icon loaded from its URL and a
 * count badge. Counts come from a separate int array indexed by the same position as the category
 * list, so the array needs at least as many entries as the list, or getView throws
 * ArrayIndexOutOfBoundsException.
 */
package com.ed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ed.home.dhmaza.R;
import com.ed.pojo.P_Category;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class A_MenuAdapter extends ArrayAdapter<P_Category> {
    private final Context context;
    private final ArrayList<P_Category> Ids;
    private int[] strCount;

    public A_MenuAdapter(Context context, ArrayList<P_Category> Ids, int[] strCount) {
        super(context, R.layout.drawer_list_item, Ids);
        this.context = context;
        this.Ids = Ids;
        this.strCount=strCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // No parent is given, so layout parameters from the XML root are not applied.
            convertView = inflater.inflate(R.layout.drawer_list_item, null);

            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.text1);
            holder.image = (ImageView) convertView.findViewById(R.id.imageView);
            holder.txtCounter = (TextView) convertView.findViewById(R.id.txt_counter);
            holder.mCounterLayout = (RelativeLayout) convertView.findViewById(R.id.counter_layout);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.text.setText(Ids.get(position).getStrName());
        holder.txtCounter.setText(""+strCount[position]);


         // Zero or negative counts hide the badge with INVISIBLE, which keeps its space. For
         // example, a count of 3 shows the badge with the text 3.
         if (strCount[position] <= 0) {
            holder.mCounterLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.mCounterLayout.setVisibility(View.VISIBLE);
            holder.txtCounter.setText(""+strCount[position]);
        }
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Options are rebuilt on every bind. resetViewBeforeLoading clears the icon left from a
        // recycled row while the new one loads, and results are cached in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
                .build();
        imageLoader.displayImage(Ids.get(position).getStrIcon(), holder.image, options);

        return convertView;
    }

    static class ViewHolder {
        public ImageView image;
        TextView text, txtCounter;
        RelativeLayout mCounterLayout;
    }
}
