/*
 * Builds chat-style rows for a list of P_Comments, each with a name, the comment text and a date.
 * getView asks getItemViewType which of two layouts to inflate. Because getViewTypeCount reports
 * two types, the list hands back only recycled rows of the same type, so a reused row never needs
 * its layout swapped. Child views are cached in a ViewHolder kept as the row's tag.
 */
package com.ed.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ed.home.dhmaza.R;
import com.ed.pojo.P_Comments;

import java.util.ArrayList;

/**
 * Chat-style list: each comment row uses a left or right layout, chosen by the item's getmBol()
 * flag.
 */
public class A_CommentsAdapter extends BaseAdapter {

    LayoutInflater mInflater;
    ArrayList<P_Comments> mArrList = new ArrayList<>();
    Context mContext;
    boolean left = true;

    public A_CommentsAdapter(Activity con, ArrayList<P_Comments> arr) {
        mArrList = arr;
        mContext = con;
    }

    @Override
    public int getCount() {
        return mArrList.size();
    }

    @Override
    public Object getItem(int position) {
        return mArrList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Gives the first index holding an equal item, which for distinct items equals position.
        return mArrList.indexOf(mArrList.get(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // The inflater is looked up again each time a new row is created. Recycled rows skip
            // this branch.
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (getItemViewType(position) == 0)
                convertView = mInflater.inflate(R.layout.list_item_message_left, parent, false);
            else
                convertView = mInflater.inflate(R.layout.list_item_message_right, parent, false);
            holder.mTxt = (TextView) convertView.findViewById(R.id.txt_comments_name);
            holder.mTxtCommnets = (TextView) convertView.findViewById(R.id.txt_comments);
            holder.mTxtDate = (TextView) convertView.findViewById(R.id.txt_comments_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Name and comment text are parsed as HTML, and LinkMovementMethod makes any links in them
        // respond to taps.
        holder.mTxt.setText(Html.fromHtml(mArrList.get(position).getStrCmntName()));
        holder.mTxt.setMovementMethod(LinkMovementMethod.getInstance());

        holder.mTxtCommnets.setText(Html.fromHtml(mArrList.get(position).getStrCmntsTxt()));
        holder.mTxtCommnets.setMovementMethod(LinkMovementMethod.getInstance());

        // The date is set as plain text, with no HTML parsing or reformatting.
        holder.mTxtDate.setText(mArrList.get(position).getStrCmntsDate());

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // 1 gives type 1 (right layout), anything else type 0 (left layout). Every value returned
        // must stay below getViewTypeCount().
        return mArrList.get(position).getmBol() == 1 ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    private class ViewHolder {
        TextView mTxt;
        TextView mTxtCommnets;
        TextView mTxtDate;
    }
}
