/*
 * String key names for saved account email and password, login checkbox state, account number,
 * alias, head portrait and its URL, a push token and touch-ID settings. The fields are public and
 * not final, so any code can reassign a key.
 */
package com.branelin.skylink.constant;

public class SpConstant {

    public static String ACCOUNT_EMAIL = "account_email";
    public static String ACCOUNT_PASSWORD = "account_password";
    public static String LOGIN_CHECKBOX_STATE = "login_checkbox_state";
    public static String ACC_NO = "acc_no";
    public static String ALIAS_NAME = "alias_name";
    public static String HEAD_PORTRAIT = "head_portrait";
    public static String IMG_HEAD_URL = "img_head_url";
    public static String FIRE_TOKEN = "FirebaseInstanceId";
    public static String ENABLE_TOUCH_STATE = "enable_touch_state";
    public static String TOUCH_ID = "touch_id";
}
