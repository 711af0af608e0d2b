/*
 * Reply of the delete-hub call: only BaseBean's result and message.
 */
package com.branelin.skylink.bean;

public class DeteleHubData extends BaseBean {
}
