/*
 * Binds a list of P_SubCategory items to rows of the custom_subcategory_adapter layout, one row
 * per list element. The list passed to the constructor is kept as given, so getCount and getView
 * read it directly, and changes to it show once the view is refreshed. getView caches each row's
 * child views in a ViewHolder stored as the row's tag, so recycled rows skip the findViewById
 * lookups.
 */
package com.ed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ed.home.dhmaza.R;
import com.ed.pojo.P_SubCategory;

import java.util.ArrayList;

public class A_CategoryAdapter extends BaseAdapter {

    LayoutInflater mInflater;
    Context mContext;
    ArrayList<P_SubCategory> mArrayList = new ArrayList<>();

    public A_CategoryAdapter(Context con, ArrayList<P_SubCategory> arrayList) {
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
        // indexOf returns the first element equal to this item, so for distinct items the id is
        // simply the position.
        return mArrayList.indexOf(mArrayList.get(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is fetched on the first bind and reused for every later row.
        if (mInflater == null) {
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.custom_subcategory_adapter, parent, false);
            holder = new ViewHolder();
            holder.mTxt = (TextView) convertView.findViewById(R.id.txt_sub_menu);
            holder.mCounterLayout = (RelativeLayout) convertView.findViewById(R.id.counter_layout_subcatgory);
            holder.mTxtCount = (TextView)convertView.findViewById(R.id.txt_counter_subcatgory);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTxt.setText(mArrayList.get(position).getStrName());

        // The counter shows getStrCount only when isZero() returns true. Otherwise it is made
        // INVISIBLE, which keeps its space in the row.
        if (!mArrayList.get(position).isZero()) {
            holder.mCounterLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.mCounterLayout.setVisibility(View.VISIBLE);
            holder.mTxtCount.setText(mArrayList.get(position).getStrCount());
        }
        return convertView;
    }

    private class ViewHolder {
        TextView mTxt;
        TextView mTxtCount;
        RelativeLayout mCounterLayout;
    }
}
