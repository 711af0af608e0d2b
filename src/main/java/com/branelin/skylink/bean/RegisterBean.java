/*
 * Registration reply: only BaseBean's result and message, checked by NetCallback.
 */
package com.branelin.skylink.bean;

public class RegisterBean extends BaseBean {
}
