/*
 * Reply of the add-or-modify-door call: only BaseBean's result and message.
 */
package com.branelin.skylink.bean;

public class AddOrModifyDoorBean extends BaseBean {
}
