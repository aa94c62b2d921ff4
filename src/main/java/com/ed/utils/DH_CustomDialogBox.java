/*
 * Wraps a Dialog that has no title and cannot be cancelled, built from the custom_dialog_box
 * layout. The constructor sets the layout and looks up its text, button and image views. The
 * setter methods change those views, either before or after Show displays the dialog.
 */
package com.ed.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ed.home.dhmaza.R;

public class DH_CustomDialogBox {

	private Dialog dialog;
	private Context mContext;
	private TextView mTxtView;
	private Button btnOk;
	private ImageView imgView;

	public DH_CustomDialogBox(Activity act) {
		mContext = act;
		dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog_box);
		// With cancelling disabled, the back key and taps outside the dialog do nothing, so the OK
		// button's dismiss is the only way this class closes it.
		dialog.setCancelable(false);
		mTxtView = (TextView) dialog.findViewById(R.id.txt_custom_text);
		btnOk = (Button) dialog.findViewById(R.id.btn_custom_ok);
		imgView = (ImageView) dialog.findViewById(R.id.img_custom_dialog);
		btnOk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	public void setCustomText(String str) {
		mTxtView.setText(str);
	}

	public void Show() {
		dialog.show();
	}

	public void changeImagePic(int resId) {
		imgView.setImageResource(resId);
	}

	public void changeButtonText(String str) {
		btnOk.setText(str);
	}
}
