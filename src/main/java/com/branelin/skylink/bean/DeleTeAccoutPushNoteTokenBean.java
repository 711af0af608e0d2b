/*
 * Reply of the delete account push token call: only result and message.
 */
package com.branelin.skylink.bean;

public class DeleTeAccoutPushNoteTokenBean extends BaseBean {
}
