/*
 * Holds the server endpoint addresses the app posts to, as compile-time string constants. Each
 * constant is the shared API prefix plus a script name, so every endpoint moves together when the
 * base address changes. Callers such as the reward dialog pass these strings straight to OkHttp
 * request builders.
 */
package com.weldanor.earningmasterapp.config;

import com.weldanor.earningmasterapp.BaseUrl;

public class API {

    /**
     * Joined to the base URL with no separator of its own, so any slash before "api/" must come
     * from ADMIN_URL. Every constant below is built on this prefix.
     */
    public static final String API = BaseUrl.ADMIN_URL + "api/";
    /**
     * Each endpoint is the prefix plus one PHP script name; changing a script name here changes it
     * for every caller.
     */
    public static final String LOGIN_API = API + "login.php";
    public static final String EARNING_HISTORY_API = API + "earning_history_api.php";
    public static final String TRN_HISTORY_API = API + "tran_history_api.php";
    public static final String ADD_POINT = API + "add_point.php";
    public static final String SIGNUP_API = API + "signup.php";
    public static final String GOOGLE_SIGNUP_API = API + "google_signup_api.php";
    public static final String GET_USER_DATA = API + "get_user_data.php";
    public static final String USER_SOME_API = API + "user_some_api.php";
    public static final String RESET_PASS_API = API + "reset_pass_api.php";
    public static final String RESET_PASS_API_PASS = API + "reset_pass_api_change.php";
    public static final String REMOVE_POINT = API + "remove_point.php";
    public static final String PAYMENT_REQUEST = API + "payment_request.php";
    public static final String REFER_API = API + "refer.php";
    public static final String APP_SETTINGS_API = API + "app_settings.php";
    public static final String APP_SETTINGS_TWO = API + "app_settings_ttt.php";
    public static final String APP_SETTINGS_TT = API + "app_settings_tr.php";
    public static final String LEADER_API = API + "leader.php";
    public static final String GET_PAYMENT_PACKAGE_API = API + "get_payment_package.php";
    public static final String REQUEST_CONTACT = API + "request_contact.php";
    public static final String HOME_BANNER_API = API + "home_banner.php";
    public static final String NOTIFICATION_API = API + "notification_api.php";
    public static final String GET_POINT_LIVE = API + "get_point_live.php";
    /**
     * The script name is spelled exactly as the server-side file must be named; the request URL is
     * this string.
     */
    public static final String UPDATE_PR = API + "updae_prof.php";
    public static final String UP_WORK = API + "update_work.php";
    public static final String GET_PAYMENT_LIST = API + "get_all_payment_list.php";
    public static final String GET_EVERYDAY_GIFT_API = API + "get_everyday_gift_api.php";
    public static final String GUEST_API = API + "guest_api.php";

    /**
     * Directory prefix under the API path; an image file name is appended to it to form a full
     * image URL.
     */
    public static final String IMAGE_PATH = API + "images/";

}
