/*
 * Reply type that getAddOrModifyHubData declares: only result and message.
 */
package com.branelin.skylink.bean;

public class ResendVerificationEmailBean extends BaseBean {
}
