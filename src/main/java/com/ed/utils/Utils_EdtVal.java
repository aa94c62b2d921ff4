/*
 * Holds one error message and turns it into text coloured black over its full length, ready to be
 * shown as an input error.
 */
package com.ed.utils;

import android.graphics.Color;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

public class Utils_EdtVal {

    private String mErrMsg;

    @SuppressWarnings("deprecation")
    public CharSequence getErrorBuilder() {
        // setmErrMsg must have stored a non-null message first, because a null message fails at
        // length() below.
        String errorMessage = getmErrMsg();
        ForegroundColorSpan fgcspan = null;
        // Both branches build the same black span, so the colour does not vary with the SDK level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            fgcspan =
                    new ForegroundColorSpan(Color.parseColor("#000000"));
        } else {
            fgcspan = new ForegroundColorSpan(Color.parseColor("#000000"));
        }
        SpannableStringBuilder ssbuilder = new SpannableStringBuilder(errorMessage);
        // The span runs from 0 to the message length; for example, "Required" is covered from 0 to
        // 8.
        ssbuilder.setSpan(fgcspan, 0, errorMessage.length(), 0);
        return ssbuilder;
    }

    public String getmErrMsg() {
        return mErrMsg;
    }

    public void setmErrMsg(String mErrMsg) {
        this.mErrMsg = mErrMsg;
    }


}
