/*
 * Reply of the grant-hub-to-account call: only result and message.
 */
package com.branelin.skylink.bean;

public class GrantHubToSlaveAccountBean extends BaseBean {
}
