/*
 * Reply of the modify-password call: only BaseBean's result and message.
 */
package com.branelin.skylink.bean;

public class ModifyPasswordBean extends BaseBean {
}
