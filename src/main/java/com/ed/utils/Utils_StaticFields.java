/*
 * Holds the shared constants that the network and UI code reads. Most are endpoint addresses that
 * the Web_* request builders parse with Uri and extend with query parameters. The rest are a few
 * user-facing message strings and an email pattern.
 */
package com.ed.utils;

public class Utils_StaticFields {

    public static final String BASE_URL = "http://portal.example/";
    public static final String LOADING_MSG = "Please wait...";
    public static final String INTERNET_CONNECTION = "You don't have internet connection.";
    public static final String GET_WADHU_WAR_LIST = "http://www.portal.example/loadProfilesByCategoryId.php?";
    public static final String GET_WADHU_WAR_DETAILS = "http://www.portal.example/loadProfileById.php?";
    public static final String OTP_VARIFICATION = "http://www.portal.example/user_otb_verify_action.php?";
    public static final String UPDATE_PROFILE_WITH_NO = "http://www.portal.example/user_otb_verify_action.php?";
    public static final String OTP_RESEND_VARIFICATION = "http://www.portal.example/user_otb_resend_request.php?";
    public static final String UPDATE_PROFILE = "http://www.portal.example/user_update_action.php?";
    public static final String REGISTER = "http://www.portal.example/user_add_action.php?";
    public static final String EMAIL_PATTERN = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
    public static final String GET_PAGE_PRI_ABUT = "http://www.portal.example/loadPageContentById.php?";
    /**
     * Built from BASE_URL, so it has no www prefix and no trailing '?'; Uri.Builder adds the '?'
     * when getAllCategoryUpdate appends a parameter.
     */
    public static final String CATEGORY = BASE_URL + "loadAllCategory.php";
    public static final String MUKTAVYASATHI_LOADTOPICS = BASE_URL + "loadAllTopics.php?";
    public static final String GETTOPIC_URL = "http://www.portal.example/loadTopicById.php?";
    public static final String ADD_COMMENTS = "http://www.portal.example/user_comment_add_action.php?";
    public static final String MUKTAVYASATHI_TOPICS_DETAILS = BASE_URL + "loadTopicDetailsAndUserCommentsByTopicId.php?";
    public static final String NEWS_CATEGORY = BASE_URL + "loadAllNewsByCategoryId.php?";
    public static final String ADD_NEWS = "http://www.portal.example/user_news_add_action.php";
}
