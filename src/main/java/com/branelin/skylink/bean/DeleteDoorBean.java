/*
 * Reply of the delete-door call: only BaseBean's result and message.
 */
package com.branelin.skylink.bean;

public class DeleteDoorBean extends BaseBean {
}
