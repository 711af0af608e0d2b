/*
 * Reply of the add-push-notification call: only BaseBean's result and message.
 */
package com.branelin.skylink.bean;

public class AddPushNotificationBean extends BaseBean {
}
