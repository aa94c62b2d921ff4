/*
 * Shows a list of P_News as rows with a title, a formatted upload date, a thumbnail and a
 * background that tells read items from unread ones. getView binds each row from the list the
 * caller passed in. It uses convertDate to turn the stored timestamp into display text and the
 * shared ImageLoader to fetch the picture asynchronously. Row child views are cached in a
 * ViewHolder kept as the row's tag.
 */
package com.ed.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ed.home.dhmaza.R;
import com.ed.pojo.P_News;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class A_NewsAdapter extends BaseAdapter {

    LayoutInflater mInflater;
    Context mContext;
    ArrayList<P_News> mArrayList = new ArrayList<>();

    public A_NewsAdapter(Context con, ArrayList<P_News> arrayList) {
        mArrayList = arrayList;
        mContext = con;
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // First index of an equal item, so distinct items get their position as id.
        return mArrayList.indexOf(mArrayList.get(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Fetched once and reused for all later rows.
        if (mInflater == null) {
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        ViewHolder holder;
        if (convertView == null) {
            // No parent is given, so layout parameters from the XML root are not applied.
            convertView = mInflater.inflate(R.layout.custom_news_adapter, null);
            holder = new ViewHolder();
            holder.newsImage = (ImageView) convertView.findViewById(R.id.img_news);
            holder.adsImage=(ImageView) convertView.findViewById(R.id.adsImage);
            holder.newsTitle = (TextView) convertView.findViewById(R.id.txt_news_title);
            holder.txtDate = (TextView) convertView.findViewById(R.id.txt_news_date);
            holder.mBg=(RelativeLayout)convertView.findViewById(R.id.rel_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.newsTitle.setText(mArrayList.get(position).getStrNewsName());
        holder.txtDate.setText(convertDate(mArrayList.get(position).getStrNewsUploadDate()));

        // Logs each item's read flag at error level on every bind.
        Log.e("boolean", "" + mArrayList.get(position).ismIsRead());
        // Read items get a white background and unread ones grey. Both branches set a colour, so a
        // recycled row never keeps the previous item's shade.
        if(mArrayList.get(position).ismIsRead()){
            holder.mBg.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        else {
            holder.mBg.setBackgroundColor(Color.parseColor("#d2d2d2"));
        }

        // The image is loaded only when the URL is not the literal text "null". Other rows show
        // the default picture, because rows are recycled.
        if (!mArrayList.get(position).getStrNewsImage().equals("null")   ) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            // Options are built on each bind. The default picture shows while loading and on
            // failure, resetViewBeforeLoading clears the recycled row's old image, and results are
            // cached in memory and on disk.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
                    .showImageOnFail(R.drawable.ic_default)
                    .showImageOnLoading(R.drawable.ic_default)
                    .build();
            imageLoader.displayImage(mArrayList.get(position).getStrNewsImage(), holder.newsImage, options);
        }
        else {
            holder.newsImage.setImageResource(R.drawable.ic_default);
        }

        return convertView;
    }

    /**
     * Input should match yyyy-MM-dd HH:mm:ss; other text is returned as it is. Output uses a
     * 12-hour clock with the default locale's month name and AM/PM marker. For example, a time of
     * 14:07:00 prints as 02:07 PM. Both formatters use the default time zone, so the clock time is
     * not shifted.
     */
    private String convertDate(String date) {
        // parse(String) reads from the start of the text and does not need to consume all of it,
        // so characters after the seconds are ignored.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date convertedDate = null;
        try {
            convertedDate = formatter.parse(date);
        } catch (ParseException e) {
            // On failure only the stack trace is printed and convertedDate stays null, which the
            // next check turns into returning the input unchanged.
            e.printStackTrace();
        }
        // Keep the original text when the date can't be parsed
        if (convertedDate == null) {
            return date;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy  hh:mm aa");

        return sdf.format(convertedDate);
    }

    private class ViewHolder {
        ImageView newsImage, img_news_ad;
        TextView newsTitle, txtDate;
        RelativeLayout mBg;
        ImageView adsImage;
    }
}
