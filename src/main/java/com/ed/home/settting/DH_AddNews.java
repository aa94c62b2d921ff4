/*
 * Collects a title, a description and a photo chosen through the system picker, checks them, then
 * posts them with the user's stored mobile number and the device id as one multipart request on a
 * background task. The picked photo's Uri is kept in a field between the picker result and the
 * send. The upload task reads that Uri, streams the body and reports percent sent to the progress
 * bar and its label. The server's JSON reply decides between a success toast, which clears the
 * text fields, and a retry toast.
 */
package com.ed.home.settting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ed.home.dhmaza.R;
import com.ed.utils.AndroidMultiPartEntity;
import com.ed.utils.U_SharedPrefStatic;
import com.ed.utils.Utils_Internet;
import com.ed.utils.Utils_StaticFields;
import com.ed.utils.Utils_Toasts;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets a verified user send a news item (title, description and a photo from the phone) to the
 * server as one multipart request, showing the upload's progress.
 */
public class DH_AddNews extends Activity {

    private static final int PICK_PHOTO = 1;
    /**
     * Charset for every text part, so non-ASCII characters in the title and description are
     * encoded as UTF-8.
     */
    private static final ContentType TEXT = ContentType.create("text/plain", StandardCharsets.UTF_8);
    private EditText mEdtTitle, mEdtDesc;
    private ImageView mImgPhoto;
    private ProgressBar mProgress;
    private TextView mTxtPercent;
    /**
     * Set only by a successful pick. It stays null until then, which validate rejects, and a later
     * cancelled pick does not clear it.
     */
    private Uri mPhotoUri;
    private Utils_Internet mNet;
    private Utils_Toasts mToast;
    private U_SharedPrefStatic mPrefStatic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_news);
        mEdtTitle = (EditText) findViewById(R.id.edt_news_title);
        mEdtDesc = (EditText) findViewById(R.id.edt_news_desc);
        mImgPhoto = (ImageView) findViewById(R.id.img_news_photo);
        mProgress = (ProgressBar) findViewById(R.id.pro_upload_bar);
        mTxtPercent = (TextView) findViewById(R.id.txtProgress);
        mNet = new Utils_Internet(getApplicationContext());
        mToast = new Utils_Toasts(getApplicationContext(), DH_AddNews.this);
        mPrefStatic = new U_SharedPrefStatic(getApplicationContext());
    }

    /**
     * Dispatches on the clicked view's id. A send checks connectivity first, then the fields, and
     * only then starts the upload with the trimmed texts in the order UploadNews reads its params.
     */
    public void btnOnClickMethod(View v) {
        if (v.getId() == R.id.img_details_frg_back) {
            finish();
        } else if (v.getId() == R.id.btn_pick_photo) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_PHOTO);
        } else if (v.getId() == R.id.btn_send_news) {
            if (mNet.isConnectingToInternet()) {
                if (validate()) {
                    new UploadNews().execute(mEdtTitle.getText().toString().trim(),
                            mEdtDesc.getText().toString().trim(), mPrefStatic.IS_USER_MOBILE(), getImieNO());
                }
            } else {
                mToast.show("You don't have internet connection.", 2);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a reply without data leaves the previous photo in place.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null) {
            mPhotoUri = data.getData();
            mImgPhoto.setImageURI(mPhotoUri);
        }
    }

    /**
     * Checks the title, then the description, then the photo, and stops at the first gap so only
     * one error shows at a time. Text fields get focus and an inline error; a missing photo gets a
     * toast.
     */
    private boolean validate() {
        if (mEdtTitle.getText().toString().trim().length() <= 0) {
            mEdtTitle.requestFocus();
            mEdtTitle.setError("Enter news title");
            return false;
        }
        if (mEdtDesc.getText().toString().trim().length() <= 0) {
            mEdtDesc.requestFocus();
            mEdtDesc.setError("Enter news description");
            return false;
        }
        if (mPhotoUri == null) {
            mToast.show("Please select a photo !", 2);
            return false;
        }
        return true;
    }

    @SuppressLint("MissingPermission")
    private String getImieNO() {
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Without the phone-state permission, "-" is sent instead of calling getDeviceId.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
            return "-";
        return manager.getDeviceId();
    }

    /**
     * params: title, description, mobile, device id. Returns the server's reply, or "" on failure.
     */
    private class UploadNews extends AsyncTask<String, Integer, String> {
        /**
         * Byte length of the whole multipart body. It is set before writing starts, so the
         * progress callback always divides by the final size.
         */
        private long totalSize;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Resets the bar so a second send starts again from 0.
            mProgress.setProgress(0);
            mProgress.setVisibility(View.VISIBLE);
            mTxtPercent.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The listener receives the running count of bytes written. For example, 50000 of
                // 200000 bytes publishes (50000*100)/200000 = 25. The multiplication is done in
                // long before the cast to int.
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(new AndroidMultiPartEntity.ProgressListener() {
                    @Override
                    public void transferred(long num) {
                        publishProgress((int) ((num * 100) / totalSize));
                    }
                });
                entity.addPart("news_title", new StringBody(params[0], TEXT));
                entity.addPart("news_desc", new StringBody(params[1], TEXT));
                entity.addPart("usr_mob", new StringBody(params[2], TEXT));
                entity.addPart("usr_imei_nbr", new StringBody(String.valueOf(params[3]), TEXT));
                // The whole photo is read into memory here. A Uri that cannot be opened throws
                // IOException, and the task then returns an empty reply.
                entity.addPart("news_photo", new ByteArrayBody(readPhoto(), ContentType.create("image/jpeg"), "news_photo.jpg"));
                totalSize = entity.getContentLength();

                HttpURLConnection connection = (HttpURLConnection) new URL(Utils_StaticFields.ADD_NEWS).openConnection();
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                // Fixed-length streaming sends the body as it is written instead of buffering it,
                // so the declared length must equal what entity.writeTo produces.
                connection.setFixedLengthStreamingMode(totalSize);
                // The content type carries the multipart boundary, which must match the boundary
                // the entity writes between parts.
                connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
                OutputStream out = connection.getOutputStream();
                entity.writeTo(out);
                out.close();
                // The reply body is read fully and decoded as UTF-8.
                return new String(readAll(connection.getInputStream()), StandardCharsets.UTF_8);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // An empty reply makes the JSON parse in onPostExecute fail, which ends in the retry
            // toast.
            return "";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            mProgress.setProgress(values[0]);
            mTxtPercent.setText(values[0] + " %");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mProgress.setVisibility(View.GONE);
            try {
                // Expects a news_add_details object with a Message. A missing key, unparsable text
                // or any Message other than "success" falls through to the retry toast.
                JSONObject object = new JSONObject(result).getJSONObject("news_add_details");
                if (object.getString("Message").equals("success")) {
                    mToast.show("News sent successfully !", 1);
                    // Only the texts are cleared; the chosen photo stays selected for the next
                    // send.
                    mEdtTitle.setText("");
                    mEdtDesc.setText("");
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mToast.show("Please try again !", 2);
        }
    }

    /**
     * Opens the picked Uri through the content resolver and closes the stream in finally, even
     * when reading fails.
     */
    private byte[] readPhoto() throws IOException {
        InputStream in = getContentResolver().openInputStream(mPhotoUri);
        try {
            return readAll(in);
        } finally {
            in.close();
        }
    }

    /**
     * Copies a stream into a byte array in 4096-byte chunks until read returns -1. It does not
     * close the stream. It is used for both the photo and the server reply.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        return bytes.toByteArray();
    }
}
