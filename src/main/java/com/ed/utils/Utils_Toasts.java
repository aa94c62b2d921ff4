/*
 * Shows a short toast whose view is inflated from one of two custom layouts, chosen by an integer
 * indicator, with the message placed in that layout's text view. The Activity supplies the
 * inflater and the parent lookup, while the Context builds the Toast itself.
 */
package com.ed.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ed.home.dhmaza.R;

public class Utils_Toasts {

    private String strMsg;
    private Activity mActivity;
    private Context mContext;

    public Utils_Toasts(Context mContext, Activity mActivity) {
        this.mActivity = mActivity;
        this.mContext = mContext;
    }

    /**
     * The activity doubles as the context, so one reference serves both roles in show.
     */
    public Utils_Toasts(Activity mActivity) {
        this.mActivity = mActivity;
        this.mContext = mActivity;
    }

    /**
     * Indicator 1 uses the custom_toast_layout ids and indicator 2 uses the matching _no ids; any
     * other value, such as 0 or 3, shows nothing and returns quietly.
     */
    public void show(String strMsg, int mIndicator) {
        View layout = null;
        if (mIndicator == 1) {
            layout = mActivity.getLayoutInflater().inflate(R.layout.custom_toast_layout, (ViewGroup) mActivity.findViewById(R.id.toast_layout_root));
            TextView text = (TextView) layout.findViewById(R.id.txtToastMsg);
            text.setText(strMsg);
            Toast toast = new Toast(mContext);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();

        } else if (mIndicator == 2) {
            layout = mActivity.getLayoutInflater().inflate(R.layout.custom_toast_layout_no, (ViewGroup) mActivity.findViewById(R.id.toast_layout_root_no));
            TextView text = (TextView) layout.findViewById(R.id.txtToastMsg_no);
            text.setText(strMsg);
            Toast toast = new Toast(mContext);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();

        }
    }
}
