/*
 * Builds the registration, OTP, profile, location and sharing requests as GET addresses. Each
 * method chooses an endpoint, appends its arguments as percent-encoded query parameters, then lets
 * Web fetch the address and return the raw response text. Several methods share an endpoint and
 * differ only in the extra fields or fixed flags they add.
 */
package com.ed.web;

import android.net.Uri;

import com.ed.utils.Utils_StaticFields;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class Web_Reg {

    private String strUrl;
    private Web mWeb = new Web();

    //TODO : Registration

    public String reg(String userName, String mobileNo, String imei)
            throws ClientProtocolException, IOException {
        // Sends only name, mobile and imei to REGISTER; mAddNewUser posts to the same address with
        // the registration code, state and district added.
        strUrl = Utils_StaticFields.REGISTER;
        String strRequest = Uri.parse(strUrl).buildUpon()
                .appendQueryParameter("usr_nm", userName)
                .appendQueryParameter("usr_mob", mobileNo)
                .appendQueryParameter("usr_imei_nbr", imei).build().toString();
        return mWeb.mWebClass(strRequest);
    }

    //TODO : OTP Confirmation
    public String otpConfirmation(String userName, String imei, String strOTPValue)
            throws IOException {
        // The userName argument is sent as usr_mob whatever its name says;
        // otpConfirmationSecondTime sends the same three values plus is_upd_prof_req.
        strUrl = Utils_StaticFields.OTP_VARIFICATION;
        String strRequest = Uri.parse(strUrl).buildUpon()
                .appendQueryParameter("usr_mob", userName)
                .appendQueryParameter("usr_imei_nbr", imei)
                .appendQueryParameter("usr_otb_code", strOTPValue).build().toString();
        return mWeb.mWebClass(strRequest);
    }

    //TODO : Update profile
    public String mUpdateUserProfile(String strName, String strMobile, String strEmail,
                                     String strBirthDate, String strCity, String strPinCode,
                                     String strOcculation, String strImei, String strIsUpdateRequest, String strGcmCode, String strIsOTPReq,String strStateId,String strDistId)
            throws IOException {
        // Thirteen arguments map one to one onto thirteen query parameters, but not in signature
        // order: strImei is the eighth argument yet the third parameter, and strOcculation is sent
        // as usr_occp_typ. Every argument is a String, so a swapped call still compiles and sends
        // the values under the wrong keys.
        strUrl = Utils_StaticFields.UPDATE_PROFILE;

        String strRequest = Uri.parse(strUrl).buildUpon()
                .appendQueryParameter("usr_nm", strName)
                .appendQueryParameter("usr_mob", strMobile)
                .appendQueryParameter("usr_imei_nbr", strImei)
                .appendQueryParameter("usr_email", strEmail)
                .appendQueryParameter("usr_dob", strBirthDate)
                .appendQueryParameter("usr_city", strCity)
                .appendQueryParameter("usr_pin_cde", strPinCode)
                .appendQueryParameter("usr_occp_typ", strOcculation).appendQueryParameter("usr_gcm_reg_cde", strGcmCode)
                .appendQueryParameter("is_upd_prof_req", strIsUpdateRequest)
                .appendQueryParameter("is_otp_req", strIsOTPReq)
                .appendQueryParameter("usr_stat_fk", strStateId)
                .appendQueryParameter("usr_dist_fk", strDistId)
                .build().toString();

        return mWeb.mWebClass(strRequest);
    }


    //TODO : OTP Re-Send : 1st time

    public String mResendOTPRequest(String strPhn, String strimei) throws IOException {
        // Identical to mResendOTPRequestUpdateProfile except for the flag: this one always sends
        // is_otp_req=no, the other is_upd_prof_req=yes.
        strUrl = Utils_StaticFields.OTP_RESEND_VARIFICATION;

        String strRequest = Uri.parse(strUrl).buildUpon()
                .appendQueryParameter("usr_mob", strPhn)
                .appendQueryParameter("usr_imei_nbr", strimei)
                .appendQueryParameter("is_otp_req", "no")
                .build().toString();

        return mWeb.mWebClass(strRequest);
    }

    //TODO : OTP Re-Send :2 -X

    public String mResendOTPRequestUpdateProfile(String strPhn, String strimei) throws IOException {
        strUrl = Utils_StaticFields.OTP_RESEND_VARIFICATION;

        String strRequest = Uri.parse(strUrl).buildUpon()
                .appendQueryParameter("usr_mob", strPhn)
                .appendQueryParameter("usr_imei_nbr", strimei)
                .appendQueryParameter("is_upd_prof_req", "yes")
                .build().toString();
        return mWeb.mWebClass(strRequest);
    }

    //TODO Get Privacy Details
    public String getBoutPriv(String strPageId) throws IOException {
        // pageId is passed through unchanged as the only parameter.
        strUrl = Utils_StaticFields.GET_PAGE_PRI_ABUT;
        String strRequest = Uri.parse(strUrl).buildUpon()
                .appendQueryParameter("pageId", strPageId)
                .build().toString();
        return mWeb.mWebClass(strRequest);
    }

    //TODO :OTP Confirmation / UPDATE with another number
    public String otpConfirmationSecondTime(String userName, String strimei, String strOTPValue, String strIsUpdateRequest)
            throws IOException {
        strUrl = Utils_StaticFields.OTP_VARIFICATION;
        String strRequest = Uri.parse(strUrl).buildUpon()
                .appendQueryParameter("usr_mob", userName)
                .appendQueryParameter("usr_imei_nbr", strimei)
                .appendQueryParameter("usr_otb_code", strOTPValue)
                .appendQueryParameter("is_upd_prof_req", strIsUpdateRequest)
                .build().toString();
        return mWeb.mWebClass(strRequest);
    }

    //TODO  : ADD NEW USER
    public String mAddNewUser(String strName, String strPhn, String strimei, String strRegiCode,String strStteId,String strDistId)
            throws IOException {

        strUrl = Utils_StaticFields.REGISTER;

        String strRequest = Uri.parse(strUrl).buildUpon()
                .appendQueryParameter("usr_nm", strName)
                .appendQueryParameter("usr_mob", strPhn)
                .appendQueryParameter("usr_imei_nbr", strimei)
                .appendQueryParameter("usr_gcm_reg_cde", strRegiCode)
                .appendQueryParameter("usr_stat_fk", strStteId)
                .appendQueryParameter("usr_dist_fk", strDistId)
                .build().toString();
        return mWeb.mWebClass(strRequest);
    }

    public String getUserInfo(String strPhn) throws IOException {
        // Looks the user up by mobile number alone; the address is built from BASE_URL rather than
        // a named constant.
        strUrl = Utils_StaticFields.BASE_URL+"loadUserDetailsByMobileNumber.php?";
        String strRequest = Uri.parse(strUrl).buildUpon()
                .appendQueryParameter("usr_mob", strPhn)
                .build().toString();
        return mWeb.mWebClass(strRequest);
    }

    //TODO Get State Info
    public String getStateInfo() throws IOException {
        // No parameters; the address is a literal rather than a Utils_StaticFields constant, so a
        // host change has to be made here as well.
        return mWeb.mWebClass("http://www.portal.example/loadAllStates.php");
    }

    //TODO Get district info

    public String getDistInfo(String strStateId) throws IOException {
        // Also a literal address, so it is not affected by changes to the constants; the state id
        // is sent as stat_fk.
        strUrl = "http://www.portal.example/loadAllDistrictByStateId.php?";
        String strRequest = Uri.parse(strUrl).buildUpon()
                .appendQueryParameter("stat_fk", strStateId)
                .build().toString();
        return mWeb.mWebClass(strRequest);
    }

    //TODo : Send Invited Friend List

    public String sendInvitedFrndList(String strName, String strFriendMobileList) throws IOException {
        strUrl = Utils_StaticFields.BASE_URL+"share_app_action.php?";
        // The fixed message text contains '?' and '&', which appendQueryParameter percent-encodes
        // so the server receives it as one message value; fri_mob_list is likewise a single string
        // in whatever format the caller joined it.
        String strRequest = Uri.parse(strUrl).buildUpon()
                .appendQueryParameter("usr_nm", strName)
                .appendQueryParameter("fri_mob_list", strFriendMobileList)
                .appendQueryParameter("message","DhangarMaza App Link https://play.google.com/store/apps/details?id=com.ed.home.dhmaza&hl=en")
                .build().toString();
        return mWeb.mWebClass(strRequest);

    }

    //TODO : Splash Screen Data

    public String getSplashData() throws IOException {
        // This local strUrl shadows the field, so unlike the other methods this one leaves the
        // field unchanged.
        String strUrl = Utils_StaticFields.BASE_URL+"load_home_advertise.php";
        return mWeb.mWebClass(strUrl);
    }
}
