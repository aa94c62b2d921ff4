/*
 * Shows one news item at a time from a serialized list passed in the launching intent, lets the
 * user step through the list with previous/next buttons or horizontal flings, and downloads an
 * item's video to external storage with an AsyncTask. getTingAllData(int) is the central rendering
 * step: onCreate, navigation, the cancel button and the download receiver all call it, and it
 * resets the download controls, reports a view counter, loads the category ad, marks the item read
 * in SQLite and binds title, date, HTML description, share buttons and either the image or the
 * video controls. The fields intPosi, strCatId and strNewsId are shared state: the download task
 * builds its file names from strCatId and strNewsId when it runs, so it uses whichever item is
 * current at that moment. Touch events pass through dispatchTouchEvent into a scale detector that
 * resizes the title and date text and a gesture detector that turns flings into navigation.
 */
package com.ed.home.dhmaza;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ShareActionProvider;
import android.widget.TextView;
import android.widget.Toast;

import com.ed.database.SqliteHelper;
import com.ed.home.downloadvideo.FullVideoPlayer;
import com.ed.home.threads.DH_ThreadCommuncation;
import com.ed.pojo.P_News;
import com.ed.utils.U_ShardPref;
import com.ed.utils.U_SharedPrefStatic;
import com.ed.utils.Utils_Internet;
import com.ed.utils.Utils_Toasts;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Implements AnimationListener only so the fade animations can report back, and all three
 * callbacks are left empty.
 */
public class DH_DetailsFragment extends Activity implements Animation.AnimationListener {


    private Context mContext;
    private U_ShardPref mPref;
    private ImageView imgDetailsBackground, imgAd;
    private TextView mTxtTitle;
    private WebView mTxtDec;
    private TextView mTxtDate;
    private TextView txtIndex;
    /**
     * Static, so it is shared by every instance of this activity; onCreate sets it to the list
     * size, and it is both the upper bound for next_news and the total in the "n/total" label.
     */
    private static int stopCount;
    /**
     * Zero-based position in mArrayList of the item on screen; it starts from the "id" extra and
     * is then changed only by next_news and previous_news.
     */
    private int intPosi;
    private ImageView imgPlayDwonloadVideo, imgActiveVideoBackground, imgCancelVideo;
    private LinearLayout mAniLayout, AniBaseLayout;
    private Animation mAniLeft, mAniRight;
    private Button shareData, shareData1;
    private U_SharedPrefStatic mPrefStatic;
    private SqliteHelper mSH;
    private Utils_Toasts mToast;
    private Utils_Internet mNet;
    DH_ThreadCommuncation mThread;
    /**
     * strNewsId is reassigned on every render, so any file name built from it refers to the item
     * currently shown.
     */
    private String strCatId, strNewsId;
    private ImageView imgDownloadVideo;
    private ProgressBar mProgressBar;
    /**
     * Kept so a new render or the cancel button can cancel a download that is still running.
     */
    private AsyncTask<String, Integer, byte[]> mDownloadFile;
    private DownloadManager downloadManager;
    private long downloadReference;
    private ShareActionProvider shareActionProvider;
    private String strMobile = "";
    TextView txtProgress;
    ArrayList<P_News> mArrayList;
    RelativeLayout mHideRel;
    private AdView mAdView;

    ScaleGestureDetector scaleGestureDetector;
    private GestureDetector gesturedetector = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_fragment);

        // The SDK is initialized before the banner's loadAd call below.
        MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        if (mAdView != null) {
            mAdView.loadAd(adRequest);
        }
        mContext = getApplicationContext();
        mToast = new Utils_Toasts(mContext, DH_DetailsFragment.this);
        mPref = new U_ShardPref(mContext);
        mPrefStatic = new U_SharedPrefStatic(getApplicationContext());
        mNet = new Utils_Internet(mContext);
        shareData = (Button) findViewById(R.id.shareData);
        shareData1 = (Button) findViewById(R.id.shareData1);
        imgCancelVideo = (ImageView) findViewById(R.id.imgCancelVideo);

        // Unchecked cast: the caller must put an ArrayList of P_News under "arr", and without it
        // the get call at the news id lookup throws NullPointerException.
        mArrayList = (ArrayList<P_News>) getIntent()
                .getSerializableExtra("arr");
        txtProgress = (TextView) findViewById(R.id.txtProgress);
        mTxtDec = (WebView) findViewById(R.id.txt_desc_details1);
        mTxtTitle = (TextView) findViewById(R.id.txt_title_details);
        imgDetailsBackground = (ImageView) findViewById(R.id.img_details);
        mAniLayout = (LinearLayout) findViewById(R.id.ani_linear);
        AniBaseLayout = (LinearLayout) findViewById(R.id.ani_linear_base);
        txtIndex = (TextView) findViewById(R.id.txt_news_index);
        mTxtDate = (TextView) findViewById(R.id.txt_date_details);
        imgDownloadVideo = (ImageView) findViewById(R.id.img_video_play);
        mProgressBar = (ProgressBar) findViewById(R.id.pro_download_bar);
        imgPlayDwonloadVideo = (ImageView) findViewById(R.id.plydownloadVideo);
        imgActiveVideoBackground = (ImageView) findViewById(R.id.img_playdownload_video_back);
        mHideRel = (RelativeLayout) findViewById(R.id.rel_hide);

        // Intent extras
        intPosi = getIntent().getIntExtra("id", 0);
        strCatId = getIntent().getStringExtra("cat_id");
        // The "id" extra must lie between 0 and size - 1, or this lookup throws
        // IndexOutOfBoundsException.
        strNewsId = mArrayList.get(intPosi).getStrNewsId();
        imgAd = (ImageView) findViewById(R.id.img_ad);
        mSH = new SqliteHelper(getApplicationContext());

        // Set before the first getTingAllData call, because that call writes the index label from
        // it.
        stopCount = mArrayList.size();

        // Show the selected news item
        getTingAllData(intPosi);

        // Animation
        mAniLeft = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.fade_in);
        // Both animations report to this activity, whose handlers do nothing.
        mAniLeft.setAnimationListener(this);
        mAniRight = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.fade_out);
        mAniRight.setAnimationListener(this);


        // Multi-touch events are passed to the zoom detector
        mAniLayout.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // Only events with more than one pointer reach the scale detector; single-finger
                // events skip the switch, but the method still returns true, so the layout
                // consumes every touch it receives.
                int pointerCount = event.getPointerCount();
                if(pointerCount != 1) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Stops the parent view from taking over the gesture, such as for
                            // scrolling, while two fingers are down.
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            scaleGestureDetector.onTouchEvent(event);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            scaleGestureDetector.onTouchEvent(event);
                            break;
                        case MotionEvent.ACTION_UP:
                            // On lift the parent may intercept touches again.
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return true;
            }

        });


        // The detectors are created after the touch listener is installed; this works because the
        // listener only reads scaleGestureDetector once an event arrives, which is after onCreate
        // returns.
        scaleGestureDetector = new ScaleGestureDetector(this, new simpleOnScaleGestureListener());
        // Fed from both onTouchEvent and dispatchTouchEvent; MyGestureListener turns its flings
        // into navigation.
        gesturedetector = new GestureDetector(new MyGestureListener());
    }

    // Shows the news item at the given position
    private void getTingAllData(int i) {
        // The video file name and download status follow the item on screen
        strNewsId = mArrayList.get(i).getStrNewsId();

        // Update Counter
        if (mNet.isConnectingToInternet()) {
            // The counter is reported only while online, and a new thread object is made on each
            // render, so returning to an item through previous/next reports it again.
            mThread = new DH_ThreadCommuncation(mContext);
            // Sends the user's mobile number from static preferences and the device id from
            // getImeio, which is "-" when the phone-state permission is missing.
            mThread.UpdateCounter(strCatId, mArrayList.get(i).getStrNewsId(), mPrefStatic.IS_USER_MOBILE(), getImeio());
        }
        if (mDownloadFile != null) {
            // cancel(true) interrupts the previous item's task, so its progress stops updating
            // this item's controls.
            mDownloadFile.cancel(true);
        }
        // Resets the last published percent so the completion check in onPostExecute starts from
        // zero for the next download.
        downloadProgress = 0;
        mProgressBar.setVisibility(View.GONE);
        txtProgress.setVisibility(View.GONE);
        imgCancelVideo.setVisibility(View.GONE);
        // Cancel stops the task and re-renders the current item; because the finished .mp4 does
        // not exist yet, the render shows the download button again.
        imgCancelVideo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mDownloadFile != null) {
                    downloadProgress = 0;
                    mDownloadFile.cancel(true);
                }
                txtProgress.setVisibility(View.GONE);
                imgDownloadVideo.setVisibility(View.VISIBLE);

                getTingAllData(intPosi);


            }
        });
        // Visible by default; the branch for items without a video may hide it again.
        mHideRel.setVisibility(View.VISIBLE);
        // The returned array must hold the ad image URL at index 0 and the zoom URL at index 1 for
        // add_ad_data.
        String[] strAds = mSH.getCatAds(strCatId,
                mArrayList.get(i).getStrNewsId());
        add_ad_data(strAds);
        // Update Status
        mSH.updateNewsStatus(strCatId,
                mArrayList.get(i).getStrNewsId());
        // imagePathLarge and strNewsLarge1 hold the same value; they are final so the click
        // listeners below can capture them.
        final String imagePathLarge = mArrayList.get(i).getStrNewsLarge();
        final String strNewsLarge1 = mArrayList.get(i).getStrNewsLarge();
        final String strVideoPath = mArrayList.get(i).getStrNewsVideo();
        mArrayList.get(i).getStrNewsName();

        // The label uses intPosi rather than i, which matches because every caller passes intPosi;
        // with intPosi 0 and 12 items it reads "1/12".
        txtIndex.setText((intPosi + 1) + "/" + stopCount);
        final String strNewsDesc = mArrayList.get(i).getStrNewsDesc();

        if(mTxtDec == null){
            mTxtDec = (WebView) findViewById(R.id.txt_desc_details1);
        }
        if(mTxtDec!= null) {
            // JavaScript is enabled, so scripts in the description HTML run; zoom works by pinch
            // only because the on-screen controls are hidden.
            mTxtDec.getSettings().setJavaScriptEnabled(true);
            mTxtDec.setScrollbarFadingEnabled(false);
            mTxtDec.getSettings().setSupportZoom(true);
            mTxtDec.getSettings().setBuiltInZoomControls(true);
            mTxtDec.getSettings().setDisplayZoomControls(false);// Hide Default controls
            Log.e("DESCRIPTION", strNewsDesc);
            // Loads the description as UTF-8 HTML with an empty base URL, so it is rendered from
            // the string itself rather than fetched.
            mTxtDec.loadDataWithBaseURL("", strNewsDesc, "text/html", "UTF-8", "");
        }

        mTxtTitle.setText(mArrayList.get(i).getStrNewsName());
        mTxtDate.setText(convertDate(mArrayList.get(i).getStrNewsUploadDate()));
        // This second share button is checked for null, while the first is used without a check.
        if(shareData1 !=null) {
            shareData1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // The listener captures this render's i; each render installs a new listener,
                    // so the button always shares the item on screen.
                    String NEWS_ID = mArrayList.get(i).getStrNewsId();
                    String sharelink = "http://news.example/news.php?news_id="+NEWS_ID;
                    Log.d("SHARE",sharelink);
                    String shareData = mArrayList.get(i).getStrNewsName();

                    String strMessageToShare = "";
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "\n\n");
                    // The shared text is the item title, a blank line, then the news link ending
                    // with the item's id.
                    strMessageToShare = shareData + "\n\n" + sharelink;
                    sendIntent.putExtra(Intent.EXTRA_TEXT, strMessageToShare);
                    startActivity(Intent.createChooser(sendIntent, "Dhangar Maza: Share News"));

                }
            });
        }


        // Same share behavior as the second button, repeated here for the primary share button.
        shareData.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String NEWS_ID = mArrayList.get(i).getStrNewsId();
                String sharelink = "http://news.example/news.php?news_id="+NEWS_ID;
                Log.d("SHARE",sharelink);
                String shareData = mArrayList.get(i).getStrNewsName();

                String strMessageToShare = "";
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "\n\n");
                strMessageToShare = shareData + "\n\n" + sharelink;
                sendIntent.putExtra(Intent.EXTRA_TEXT, strMessageToShare);
                startActivity(Intent.createChooser(sendIntent, "Dhangar Maza: Share News"));
            }
        });


        // Update Video
        if (strVideoPath.equals("null")) {
            // With neither a video nor a large image, the whole media area is hidden.
            if (strNewsLarge1.equals("null")) {
                mHideRel.setVisibility(View.GONE);
                Log.e("hide ", "hide relative");
            } else {
                mHideRel.setVisibility(View.VISIBLE);
                Log.e("show ", "show relative layout");
            }
            imgDownloadVideo.setVisibility(View.GONE);
            imgDetailsBackground.setVisibility(View.VISIBLE);
            imgActiveVideoBackground.setVisibility(View.GONE);
            imgPlayDwonloadVideo.setVisibility(View.GONE);

            //Universal Image loader
            ImageLoader imageLoader = ImageLoader.getInstance();
            // The default drawable is shown while loading and when loading fails;
            // resetViewBeforeLoading clears the previous item's image first.
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).showImageOnFail(R.drawable.ic_ad_default).showImageOnLoading(R.drawable.ic_ad_default).build();
            imageLoader.displayImage(strNewsLarge1, imgDetailsBackground, options);
            // Tapping the image opens the zoom screen with the same large image URL.
            imgDetailsBackground.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(),
                            DH_ImageZoom.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url", imagePathLarge);
                    intent.putExtra("image", true);
                    startActivity(intent);
                }
            });
        } else {

            imgDetailsBackground.setVisibility(View.GONE);

            // The category id and news id are appended directly after the folder prefix; category
            // "3" and news "17" give ".../Dhangarmaza317.mp4".
            String filename = Environment.getExternalStorageDirectory().toString() + "/Dhangarmaza"
                    + strCatId + strNewsId + ".mp4";

            final File file = new File(filename);
            // Only the renamed .mp4 counts as downloaded; a download in progress writes to a ".mp"
            // name, so it never shows play controls here.
            if (file.exists()) {
                imgActiveVideoBackground.setVisibility(View.VISIBLE);
                Bitmap bmThumbnail;
                // The thumbnail is decoded from the local file; if decoding yields no bitmap, the
                // image view is left empty.
                bmThumbnail = ThumbnailUtils.createVideoThumbnail(file + "", MediaStore.Video.Thumbnails.MINI_KIND);
                imgActiveVideoBackground.setImageBitmap(bmThumbnail);
                imgPlayDwonloadVideo.setVisibility(View.VISIBLE);
                imgPlayDwonloadVideo.setImageResource(R.drawable.ic_vido_play);

                imgPlayDwonloadVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent openVideo = new Intent(getApplicationContext(), FullVideoPlayer.class);
                        openVideo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The player receives the absolute local path under the "LINK" extra.
                        openVideo.putExtra("LINK", String.valueOf(file));
                        startActivity(openVideo);
                    }
                });
            } else {
                imgActiveVideoBackground.setVisibility(View.GONE);
                imgPlayDwonloadVideo.setVisibility(View.GONE);
                imgDownloadVideo.setVisibility(View.VISIBLE);
                imgDetailsBackground.setVisibility(View.VISIBLE);
                imgDetailsBackground.setImageResource(R.drawable.ic_ad_default);
                imgDownloadVideo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // Records in preferences that a download started, starts the task with the
                        // video URL and sets the database download flag to "yes".
                        mPref.donwloadStarted(true);
                        mDownloadFile = new DownloadFile().execute("" + strVideoPath);
                        mSH.changedownloadstatus(strCatId, strNewsId, "yes");


                    }
                });
            }

        }
    }

    /**
     * Returns "-" when READ_PHONE_STATE has not been granted, and otherwise the TelephonyManager
     * device id.
     */
    private String getImeio() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "-";

        } else {
            return telephonyManager.getDeviceId();
        }
    }



    // Video File Name in SDCARD
    private String getVideoName(String strCatId, String strNewsId) {
        // Builds a path relative to the storage root; category "3" and news "17" give
        // "/dhangarmaza/video/news317_news.mp4".
        return "/dhangarmaza/video/news" + strCatId + strNewsId
                + "_news.mp4";
    }

    // Convert upload date to display format
    private String convertDate(String mString) {
        Date mDate = null;
        // Parses a 24-hour "yyyy-MM-dd HH:mm:ss" string using the default locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


        try {
            // If parsing fails, mDate stays null, and the format call below then throws
            // NullPointerException.
            mDate = formatter.parse(mString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Output uses the month's short name and a 12-hour clock with an AM/PM marker, so the time
        // 14:05 becomes "02:05 PM".
        SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy  hh:mm aa");
        return format.format(mDate);
    }

    /**
     * Feeds both detectors with events that no child view consumed, and always reports them
     * handled.
     */
    @Override
    public  boolean onTouchEvent(MotionEvent motionEvent){
        scaleGestureDetector.onTouchEvent(motionEvent);
        gesturedetector.onTouchEvent(motionEvent);

        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Child views handle each event first; the detectors then see every event, so pinches and
        // flings work even over views that consume touches, and the method returns true in all
        // cases.
        super.dispatchTouchEvent(event);
        scaleGestureDetector.onTouchEvent(event);
        gesturedetector.onTouchEvent(event);

        return true;
    }

    // Download Video BroadCast Receiver
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mPref.donwloadStarted(true);
            imgDownloadVideo.setVisibility(View.GONE);
            getTingAllData(intPosi);
            mSH.changedownloadstatus(strCatId,strNewsId,"no");
            Toast.makeText(DH_DetailsFragment.this,"Downloading Completed",Toast.LENGTH_LONG).show();
        }
    };

    // Image Click Method
    public void imgOnClickMethod(View v) {
        // Dispatches on the tapped view's id: back closes the activity, and the arrow views step
        // to the previous or next item.
        if (v.getId() == R.id.img_details_frg_back) {

            finish();
        } else if (v.getId() == R.id.img_prev_news) {
            previous_news();
        } else if (v.getId() == R.id.img_nxt_news) {

            next_news();
        }
    }

    /**
     * Next news item
     */
    private void next_news() {

        // With 5 items, next works only from positions 0 to 3, and at the last item nothing
        // happens.
        if (intPosi < stopCount - 1) {
            AniBaseLayout.clearAnimation();
            // The fade-out starts, then the main thread pauses for 100 ms before the content is
            // replaced.
            AniBaseLayout.startAnimation(mAniRight);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            intPosi++;
            getTingAllData(intPosi);
        }
    }

    /**
     * Previous news item
     **/
    private void previous_news() {

        // At position 0 nothing happens; otherwise it fades in and moves back one item.
        if (intPosi >= 1) {
            AniBaseLayout.clearAnimation();
            AniBaseLayout.startAnimation(mAniLeft);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            intPosi--;
            getTingAllData(intPosi);
        }
    }

    @Override
    public void onAnimationEnd(Animation arg0) {

    }

    @Override
    public void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public void onAnimationStart(Animation arg0) {

    }

    /**
     * Only defers to the framework; no receivers or tasks are released here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // Show ad image; index 0 is the image, index 1 the zoom url
    @SuppressWarnings("deprecation")
    private void add_ad_data(final String[] arrAd) {
        //Universal Image loader
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions options = new DisplayImageOptions.Builder() .cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).showImageOnFail(R.drawable.ic_ad_default) .showImageOnLoading(R.drawable.ic_ad_default) .build();
        // arrAd must have at least two entries: index 0 is loaded here and index 1 is read when
        // the ad is tapped.
        imageLoader.displayImage(arrAd[0], imgAd, options);

        imgAd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), DH_ImageZoom.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", arrAd[1]);
                intent.putExtra("image", true);
                startActivity(intent);
            }
        });
    }

    /**
     * The returned byte[] is the 1 KB read buffer, not the file contents; success is judged in
     * onPostExecute from the last published percent alone.
     */
    private class DownloadFile extends AsyncTask<String, Integer, byte[]> {
        ProgressDialog mProgressDialog;

        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(DH_DetailsFragment.this);
            mProgressDialog.setTitle("DhangarMaza");
            mProgressDialog.setMessage("Downloading, Please Wait!");
            // Runs on the UI thread before the download: it shows the inline bar, the cancel icon
            // and the percent text, and hides the download button.
            mProgressBar.setVisibility(View.VISIBLE);
            imgCancelVideo.setVisibility(View.VISIBLE);
            txtProgress.setVisibility(View.VISIBLE);
            imgDownloadVideo.setVisibility(View.GONE);
        }

        protected byte[] doInBackground(String... sUrl) {
            // A 1 KB buffer reused for every read and returned as the task result.
            byte[] data = new byte[1024];
            try {
                URL url = new URL(sUrl[0]);
                Log.e("Video URL is", "" + sUrl[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // this will be useful so that you can show a typical 0-100% progress bar
                int lenghtOfFile = conection.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(url.openStream(), 10 * 1024);

                // Output stream; renamed to .mp4 once complete
                OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory().getPath() + "/Dhangarmaza" + strCatId + strNewsId + ".mp");
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress((int) ((total * 100) / lenghtOfFile));
                    // writing data to file
                    output.write(data, 0, count);
                }
                // flushing output
                output.flush();
                // closing streams
                output.close();
                input.close();
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return data;

        }

        @Override
        protected void onPostExecute(byte[] bytes) {
            super.onPostExecute(bytes);
            // The download counts as complete only when the last published value was 100.
            if (downloadProgress > 99) {

                imgCancelVideo.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
                String filename = Environment.getExternalStorageDirectory().toString() + "/Dhangarmaza" + strCatId + strNewsId + ".mp";
                // substr is the text from the first '.' in the path; when the directory path has
                // no earlier dot this is ".mp", so the replace yields the .mp4 name that
                // getTingAllData checks.
                String substr = filename.substring(filename.indexOf("."));
                System.out.println(substr);
                final File file_mp = new File(filename);
                filename = filename.replace(substr, ".mp4");
                System.out.println(" " + filename);

                final File file = new File(filename);
                // The rename result is not checked; the exists check on the .mp4 below decides
                // whether the play controls appear.
                file_mp.renameTo(file);

                txtProgress.setVisibility(View.GONE);
                //Play video once downloaded
                if (file.exists()) {
                    imgActiveVideoBackground.setVisibility(View.VISIBLE);
                    Bitmap bmThumbnail;
                    bmThumbnail = ThumbnailUtils.createVideoThumbnail(file + "", MediaStore.Video.Thumbnails.MINI_KIND);
                    imgActiveVideoBackground.setImageBitmap(bmThumbnail);
                    imgPlayDwonloadVideo.setVisibility(View.VISIBLE);
                    imgPlayDwonloadVideo.setImageResource(R.drawable.ic_vido_play);

                    imgPlayDwonloadVideo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent openVideo = new Intent(getApplicationContext(), FullVideoPlayer.class);
                            openVideo.putExtra("LINK", String.valueOf(file));
                            startActivity(openVideo);
                        }
                    });
                }
            } else {
                // Shown whenever the percent never reached 100, including network and file errors.
                Toast.makeText(mContext, "Download failed", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            txtProgress.setText(values[0] + " %");
            downloadProgress = values[0];
        }
    }

    /**
     * Last percent published by the download task; getTingAllData and the cancel button reset it
     * to 0.
     */
    private int downloadProgress = 0;

    /**
     * A horizontal fling counts only with under 100 px of vertical drift, a horizontal speed of at
     * least 100 px/s and at least 150 px of horizontal travel.
     */
    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final int SWIPE_MIN_DISTANCE = 150;
        private static final int SWIPE_MAX_OFF_PATH = 100;
        private static final int SWIPE_THRESHOLD_VELOCITY = 100;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // diffAbs is the vertical change and diff the horizontal change; a fling from x 400 to
            // x 200 with 30 px drift and velocityX -900 gives diff -200, so it moves to the next
            // item.
            float diffAbs = e1.getY() - e2.getY();
            float diff = e2.getX() - e1.getX();

            if (Math.abs(diffAbs) < SWIPE_MAX_OFF_PATH &&
                    Math.abs(velocityX) >= SWIPE_THRESHOLD_VELOCITY &&
                    Math.abs(diff) >= SWIPE_MIN_DISTANCE) {
                // A left-to-right fling goes back one item and a right-to-left fling goes forward.
                if (diff > 0) {
                    previous_news();
                } else {
                    next_news();
                }
                return true;
            }
            // Vertical flings are consumed without action
            return Math.abs(diff) < SWIPE_MAX_OFF_PATH &&
                    Math.abs(velocityY) >= SWIPE_THRESHOLD_VELOCITY &&
                    Math.abs(diffAbs) >= SWIPE_MIN_DISTANCE;
        }
    }

    /**
     * Each onScale call moves the title by 2 px and the date by 1 px in the direction of the scale
     * factor, whatever its size, with no upper or lower limit; a 40 px title grows to 42 px on one
     * spreading step.
     */
    public class simpleOnScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            float mTextSize1,d_z=0;
            float mTextSize2,d_m=0;

            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
                mTxtDec.getScrollBarSize();
            }

            mTextSize1 = mTxtTitle.getTextSize();
            mTextSize2 = mTxtDate.getTextSize();

            // d_z and d_m always get the same sign, because both are taken from the same scale
            // factor.
            if(detector.getScaleFactor() > 1)
                d_z = +1;
            else if(detector.getScaleFactor() < 1)
                d_z = -1;
            else if(detector.getScaleFactor() == 1)
                d_z = 0;


            if(detector.getScaleFactor() > 1)
                d_m = +1;
            else if(detector.getScaleFactor() < 1)
                d_m = -1;
            else if(detector.getScaleFactor() == 1)
                d_m = 0;

            detector.getScaleFactor();
            mTextSize1 = mTextSize1 + (d_z>0?2:d_z<0?-2:0);

            detector.getScaleFactor();
            mTextSize2 = mTextSize2+(d_m>0?1:d_m<0?- 1:0);

            // Sizes are set in pixels because getTextSize returns pixels; setting them as sp would
            // scale them a second time.
            mTxtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize1);
            mTxtDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize2);

            return true;
        }
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true lets the detector go on to deliver onScale calls for this gesture.
            return true;

        }
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }
}
