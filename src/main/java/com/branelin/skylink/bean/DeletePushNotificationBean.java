/*
 * Reply of the delete-push-notification call: only result and message.
 */
package com.branelin.skylink.bean;

public class DeletePushNotificationBean extends BaseBean {
}
