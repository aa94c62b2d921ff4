/*
 * Binds a list of P_WadhuWar profiles to rows showing name, education, date of birth, mobile
 * number, photo and an ads marker. How much is shown depends on a flag read from U_ShardPref on
 * every bind. Without access, only the first word of the name appears and the access section is
 * removed. With access, the full name and that section are shown. The preference object is created
 * once in the constructor and shared by all rows, and row child views are cached in a ViewHolder
 * kept as the row's tag.
 */
package com.ed.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ed.home.dhmaza.R;
import com.ed.pojo.P_WadhuWar;
import com.ed.utils.U_ShardPref;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class A_WadhuwarAdapter extends BaseAdapter {

    ArrayList<P_WadhuWar> mArrayList;
    Context mContext;
    LayoutInflater mInflater;
    private U_ShardPref mPref;

    public A_WadhuwarAdapter(ArrayList<P_WadhuWar> arr, Context con) {
        mArrayList = arr;
        mContext = con;
        mPref = new U_ShardPref(con);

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
        // First index of an equal element, which for distinct profiles equals position.
        return mArrayList.indexOf(mArrayList.get(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mInflater == null)
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.custom_wadhuwar_list, null);
            holder.mTxtName = (TextView) convertView.findViewById(R.id.txt_name);
            holder.mTxtEd = (TextView) convertView.findViewById(R.id.txt_edu);
            holder.mTxtDob = (TextView) convertView.findViewById(R.id.txt_dob);
            holder.mTxtMob = (TextView) convertView.findViewById(R.id.txt_mobile);
            holder.img = (ImageView) convertView.findViewById(R.id.img_profilePhoto);
            holder.adsImage = (ImageView) convertView.findViewById(R.id.adsImage);
            holder.mBg = (LinearLayout) convertView.findViewById(R.id.linear_wadhuwar);
            holder.mLinearHaveAccess = (LinearLayout) convertView.findViewById(R.id.linearhaveaccess);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (!mPref.IS_USER_ACCESS()) {
            // split(" ") breaks on single spaces and element 0 is the text before the first one.
            // For example, "first second" gives "first", and a name with no space is shown whole.
            String[] temp = mArrayList.get(position).getStrProfileName().split(" ");
            holder.mTxtName.setText(temp[0]);
            // GONE removes the section from the layout entirely, so it takes no space, unlike
            // INVISIBLE.
            holder.mLinearHaveAccess.setVisibility(View.GONE);
        } else {
            holder.mLinearHaveAccess.setVisibility(View.VISIBLE);
            holder.mTxtName.setText(mArrayList.get(position).getStrProfileName() + "");
        }


        // Appending "" turns a null field into the text "null" instead of passing null to setText.
        holder.mTxtEd.setText(mArrayList.get(position).getStrEducation() + "");
        holder.mTxtDob.setText(mArrayList.get(position).getStrDOB() + "");
        holder.mTxtMob.setText(mArrayList.get(position).getStrMob() + "");
        // isVal true gives white and false gives grey. Both branches set a colour, so recycled
        // rows don't keep the old one.
        if(mArrayList.get(position).isVal()){
            holder.mBg.setBackgroundColor(Color.parseColor("#FFFFFF")); }
        else { holder.mBg.setBackgroundColor(Color.parseColor("#d2d2d2")); }
        // The advertisement marker is shown only when the ads type is exactly "Ads". It is
        // cleared otherwise because rows are recycled.
        if(mArrayList.get(position).getStrAdsType().equals("Ads")) {
            holder.adsImage.setImageResource(R.drawable.adevertisement);
        }
        else { holder.adsImage.setImageDrawable(null); }

        ImageLoader imageLoader = ImageLoader.getInstance();
        // showImageForEmptyUri covers a null or empty photo URL with the default picture, as do
        // the loading and failure cases. resetViewBeforeLoading clears the recycled row's previous
        // photo.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
                .showImageOnFail(R.drawable.ic_default)
                .showImageForEmptyUri(R.drawable.ic_default)
                .showImageOnLoading(R.drawable.ic_default).build();
        imageLoader.displayImage(mArrayList.get(position).getStrProfilePhoto(), holder.img, options);

        return convertView;
    }

    private class ViewHolder {
        TextView mTxtName;
        TextView mTxtEd;
        TextView mTxtDob;
        TextView mTxtMob;
        ImageView img;
        ImageView adsImage;
        LinearLayout mBg, mLinearHaveAccess;
    }
}
