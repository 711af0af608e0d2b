package com.branelin.skylink.bean;

/**
 * Every REST reply: result 0 means done, otherwise message says why.
 */
public class BaseBean {
    public int result;
    public String message;
}
