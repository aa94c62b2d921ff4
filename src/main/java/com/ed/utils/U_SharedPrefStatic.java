/*
 * Stores registration flags and the user's name and mobile number in the private preference file
 * "dhangarmaza_static". The setters are static and use the static preference object and editor
 * that the constructor assigns, so an instance must be built before any setter runs, or mEdit is
 * still null. Each new instance reassigns both static fields. The getters are instance methods
 * that read the same static preference object.
 */
package com.ed.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class U_SharedPrefStatic {
    private Context mContext;
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    private static SharedPreferences mPref;
    private static SharedPreferences.Editor mEdit;

    private static final String PREFER_NAME = "dhangarmaza_static";

    private static final String IS_USER_REGISTER = "user_register";
    private static final String IS_OTP_REGISTER = "otp_register";
    private static final String IS_USER_MOBILE = "usr_mobile";

    // User name
    private static final String IS_USER_NAME = "usr_name";


    // Constructor
    public U_SharedPrefStatic(Context context) {
        this.mContext = context;
        mPref = mContext.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        mEdit = mPref.edit();
    }

    public static void IS_USER_REGISTER(boolean flag) {
        mEdit.putBoolean(IS_USER_REGISTER, flag);
        // The value is committed immediately, so a getter called next already sees it.
        mEdit.commit();
    }

    public static void IS_OTP_REGISTER(boolean flag) {
        mEdit.putBoolean(IS_OTP_REGISTER, flag);
        mEdit.commit();
    }

    public static void IS_USER_NAME(String name) {
        mEdit.putString(IS_USER_NAME, name);
        mEdit.commit();
    }

    public static void IS_USER_MOBILE(String mbl) {
        mEdit.putString(IS_USER_MOBILE, mbl);
        mEdit.commit();
    }

    public boolean IS_USER_REGISTER() {
        // This is false until IS_USER_REGISTER(true) has been committed.
        return mPref.getBoolean(IS_USER_REGISTER, false);
    }

    public boolean IS_OTP_REGISTER() {
        return mPref.getBoolean(IS_OTP_REGISTER, false);
    }

    public String IS_USER_NAME() {
        return mPref.getString(IS_USER_NAME, "");
    }

    public String IS_USER_MOBILE() {
        return mPref.getString(IS_USER_MOBILE, "");
    }
}
