/*
 * Persists app-wide flags and a few strings in the private preference file "dhangarmaza_sshard".
 * The constructor opens the file and creates one editor that every setter reuses. Each setter puts
 * one value and calls commit at once, so the value is written before the call returns. Each getter
 * reads the same key with its own default. A getter and its setter share a method name and differ
 * only by the argument, and clearAllData empties this file alone.
 */
package com.ed.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * The editor is created in the constructor but committed only inside the setters, which is the
 * pattern this lint check would otherwise flag.
 */
@SuppressLint("CommitPrefEdits")
public class U_ShardPref {
    private Context mContext;
    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    private SharedPreferences mPref;
    /**
     * One editor is shared by all setters. Every setter commits right after its put, so no change
     * is left pending between calls.
     */
    private SharedPreferences.Editor mEdit;

    /**
     * This name differs from the file used by U_SharedPrefStatic, so clearAllData leaves the
     * registration, name and mobile values there untouched.
     */
    private static final String PREFER_NAME = "dhangarmaza_sshard";

    // All Shared Preferences Keys
    private static final String IS_STATE = "is_state";
    private static final String IS_DIST = "is_dist";
    private static final String CHECK_BACK_DATA = "check_back_data";
    private static final String LOAD_FIRST_TIME = "main_data_load";
    private static final String IS_DEVICE_REGISTER = "gcm_register";
    private static final String IS_REVERFY_OTP_MESSAGE = "otp_re_vrfy";
    private static final String PULL_TO_REFRESH = "pull_to_refresh";

    private static final String IS_DOWNLOAD_START = "is_donwload_start";
    private static final String FIRST_TIME_DATA_INSERTION = "isFirstTimeData";
    private static final String IS_CATEGORY_DOWLOAD_FIRST = "fist_category_dowload";
    private static final String USER_HAVE_ACCESS = "user_have_access";

    // User name
    private static final String IS_USER_NAME = "usr_name";

    // Mobile number of user
    private static final String IS_USER_NO = "usr_mobile";

    private static final String SPLASH_SCREEN_IMAGE = "splash_screen";

    // Constructor
    public U_ShardPref(Context context) {
        this.mContext = context;
        // getSharedPreferences returns the same object for the same name within a process, so
        // separate U_ShardPref instances see each other's commits.
        mPref = mContext.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        mEdit = mPref.edit();
    }

    public void isCheckData(boolean check) {
        mEdit.putBoolean(CHECK_BACK_DATA, check);
        // commit writes synchronously and returns whether the write succeeded; that result is
        // dropped here, as in every setter.
        mEdit.commit();
    }

    public boolean isCheckData() {
        // This returns false both when the flag was never stored and after clearAllData.
        return mPref.getBoolean(CHECK_BACK_DATA, false);
    }

    public void FirstINsertData(boolean check) {
        mEdit.putBoolean(FIRST_TIME_DATA_INSERTION, check);
        mEdit.commit();
    }

    public boolean FirstINsertData() {
        return mPref.getBoolean(FIRST_TIME_DATA_INSERTION, false);
    }

    public void isLoadFirstTime(boolean check) {
        mEdit.putBoolean(LOAD_FIRST_TIME, check);
        mEdit.commit();
    }

    public String GET_SPLASH_SCREEN() {
        return mPref.getString(SPLASH_SCREEN_IMAGE, "");
    }

    public void SET_SPLASH_SCREEN(String value) {
        mEdit.putString(SPLASH_SCREEN_IMAGE, value);
        mEdit.commit();
    }

    public boolean isLoadFirstTime() {
        return mPref.getBoolean(LOAD_FIRST_TIME, false);
    }

    public void isPullForRefresh(boolean check) {
        mEdit.putBoolean(PULL_TO_REFRESH, check);
        mEdit.commit();
    }

    public boolean isPullForRefresh() {
        return mPref.getBoolean(PULL_TO_REFRESH, false);
    }

    public void isCategoryFirstDowload(boolean check) {
        mEdit.putBoolean(IS_CATEGORY_DOWLOAD_FIRST, check);
        mEdit.commit();
    }

    public boolean isCategoryFirstDowload() {
        return mPref.getBoolean(IS_CATEGORY_DOWLOAD_FIRST, false);
    }

    public void donwloadStarted(boolean started) {
        mEdit.putBoolean(IS_DOWNLOAD_START, started);
        mEdit.commit();
    }

    public boolean downloadStarted() {
        return mPref.getBoolean(IS_DOWNLOAD_START, false);
    }

    public void IS_DEVICE_REGISTER(boolean isDeviceRegister) {
        mEdit.putBoolean(IS_DEVICE_REGISTER, isDeviceRegister);
        mEdit.commit();
    }

    public boolean IS_DEVICE_REGISTER() {
        return mPref.getBoolean(IS_DEVICE_REGISTER, false);
    }
    // check Mobile for verification

    public void IS_OTP_MY(boolean flag) {
        // The key is an inline literal rather than a constant, so the setter and getter must keep
        // the string "my_otp" identical.
        mEdit.putBoolean("my_otp", flag);
        mEdit.commit();
    }

    public boolean IS_OTP_MY() {
        return mPref.getBoolean("my_otp", false);
    }

    public void IS_GCM_ID(String gcm_id) {
        mEdit.putString("gcm_id", gcm_id);
        mEdit.commit();
    }

    public String IS_GCM_ID() {
        // This returns an empty string until an id has been stored.
        return mPref.getString("gcm_id", "");
    }

    public void IS_NOTIFICAITON(boolean notification) {
        mEdit.putBoolean("notify", notification);
        mEdit.commit();
    }

    public boolean IS_NOTIFICAITON() {
        return mPref.getBoolean("notify", false);
    }

    public void IS_REVERIFY(boolean isDeviceRegister) {
        mEdit.putBoolean(IS_REVERFY_OTP_MESSAGE, isDeviceRegister);
        mEdit.commit();
    }

    public boolean IS_REVERIFY() {
        // Unlike the other flags, this defaults to true, so a fresh or cleared file reports true
        // until IS_REVERIFY(false) is committed.
        return mPref.getBoolean(IS_REVERFY_OTP_MESSAGE, true);
    }

    public void IS_STATE(String s) {
        mEdit.putString(IS_STATE, s);
        mEdit.commit();
    }

    public String IS_STATE() {
        // When no state is saved this returns "0", while IS_DIST falls back to an empty string.
        return mPref.getString(IS_STATE, "0");
    }

    public void IS_DIST(String s) {
        mEdit.putString(IS_DIST, s);
        mEdit.commit();
    }

    public String IS_DIST() {
        return mPref.getString(IS_DIST, "");
    }

    public void clearAllData() {
        // Every key in this file is removed in one commit, including the GCM id and splash value.
        // Afterwards each getter returns its default; for example, IS_REVERIFY() gives true and
        // IS_STATE() gives "0".
        mEdit.clear().commit();
        // This logs at error level on every clear.
        Log.e("Clear all logs", "yes clear all logs");
    }

    public boolean IS_USER_ACCESS() {
        return mPref.getBoolean(USER_HAVE_ACCESS, false);
    }

    public void IS_USER_ACCESS(boolean isAccess) {
        mEdit.putBoolean(USER_HAVE_ACCESS, isAccess);
        mEdit.commit();
    }
}
