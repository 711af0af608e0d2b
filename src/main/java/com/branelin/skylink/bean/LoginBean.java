/*
 * Sign-in reply: BaseBean status plus the account number and name LoginActivity saves.
 */
package com.branelin.skylink.bean;

public class LoginBean extends BaseBean {
    public String acc_no;
    public String name;
}
