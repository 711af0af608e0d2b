/*
 * Integer codes for authentication outcomes (success, failure, error and help), numbered 100 to
 * 103.
 */
package com.branelin.skylink.constant;

//返回提示信息的更新
public class Constant {
    // 认证的时候用到
    public static final int MSG_AUTH_SUCCESS = 100;
    public static final int MSG_AUTH_FAILED = 101;
    public static final int MSG_AUTH_ERROR = 102;

    public static final int MSG_AUTH_HELP = 103;

}
