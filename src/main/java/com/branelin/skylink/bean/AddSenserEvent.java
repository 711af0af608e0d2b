package com.branelin.skylink.bean;

/**
 * Carries the raw .../update/result payload.
 */
public class AddSenserEvent {

    public String msg;

    public AddSenserEvent(String json) {
        this.msg = json;
    }
}
