/*
 * Settings screen. It loads a banner ad, shows the stored breaking-news notification flag in a
 * checkbox and writes changes back to U_ShardPref. onClickMethod sends taps on its rows to the
 * profile, about, privacy, add-news, contacts, share and external-link targets, chosen by view id.
 */
package com.ed.home.settting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ed.home.dhmaza.R;
import com.ed.utils.U_ShardPref;
import com.ed.utils.Utils_Toasts;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class DH_Setting extends Activity {
	private Utils_Toasts mToast;
	private U_ShardPref mPref;
	private CheckBox mChkNotify;

	private AdView mAdView;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		
		System.out.println("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
		//=====================================admob start===============================
				MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
				// The Mobile Ads SDK is initialized with the app id before the banner view is
				// looked up, and an ad request is sent only when the layout contains adView.
				mAdView = (AdView) findViewById(R.id.adView);

			        // Request for ads
			        AdRequest adRequest = new AdRequest.Builder()
			                .build();

			        if (mAdView != null) {
			            mAdView.loadAd(adRequest);
			        }
				//==========================================admob end===================================
				System.out.println("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
		mChkNotify = (CheckBox) findViewById(R.id.chk_notification);
		mPref=new U_ShardPref(getApplicationContext());
		mToast=new Utils_Toasts(getApplicationContext(), DH_Setting.this);
		// The checkbox is set before the listener is attached, so the initial state triggers no
		// toast and no preference write.
		if(mPref.IS_NOTIFICAITON()){
			mChkNotify.setChecked(true);
		}else{
			mChkNotify.setChecked(false);
		}
		mChkNotify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// buttonView.isChecked() matches isChecked here. Checking stores the notification
				// flag as true and unchecking stores it as false, each with its own toast.
				if (buttonView.isChecked()) {
					mToast.show("Enable Breaking News",1);
					mPref.IS_NOTIFICAITON(true);
				} else {
					mToast.show("Disable Breaking News",2);
					mPref.IS_NOTIFICAITON(false);
				}
			}
		});
	}

	public void onClickMethod(View v) {
		if (v.getId() == R.id.txt_setting_back) {
			finish();
		} else if (v.getId() == R.id.txt_upadte_profile) {
			
			startActivity(new Intent(getApplicationContext(),DH_UpdateProfile.class));
		} else if (v.getId() == R.id.txt_about_us) {
			// About and privacy both open DH_PrivacyPolicy and differ only in the slug extra.
			Intent intent = new Intent(getApplicationContext(), DH_PrivacyPolicy.class);
			intent.putExtra("slug", "aboutus");
			startActivity(intent);
		} else if (v.getId() == R.id.txt_privicy_policy) {
			Intent intent = new Intent(getApplicationContext(), DH_PrivacyPolicy.class);
			intent.putExtra("slug", "privacypolicy");
			startActivity(intent);
		}else if(v.getId()==R.id.btn_add_news_){
			// Adding news requires IS_REVERIFY to be true; otherwise only a toast is shown.
			if(mPref.IS_REVERIFY()){
				startActivity(new Intent(getApplicationContext(), DH_AddNews.class));
			}else{
				mToast.show("Please verfiy your mobile number !", 2);
			}
			
		}else if(v.getId()==R.id.txt_share_with_frnds){
			// Sends a plain-text link through the system chooser, so the user picks the app that
			// shares it.
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent
					.putExtra(
							Intent.EXTRA_TEXT,
							"DhangarMaza App Link"+" "+"https://play.google.com/store/apps/details?id=com.ed.home.dhmaza&hl=en");
			sendIntent.setType("text/plain");
			startActivity(Intent.createChooser(sendIntent, "Share via"));
		} else if (v.getId() == R.id.inviated_frnd) {

			startActivity(new Intent(getApplicationContext(), GetContactList.class));

	} else if(v.getId()==R.id.btnPrimeSite){
			// Opens the URL in whatever app handles ACTION_VIEW for it.
			Uri uri = Uri.parse("http://developer.example/");
			Intent gotoMedia = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(gotoMedia);
		}
	}

}
