/*
 * Wraps a JSONObject as a UTF-8 application/json request body, using JSONObject.toString as the
 * text.
 */
package com.branelin.skylink.net;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestUtil {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static RequestBody getRequestBody(JSONObject json) {
        return RequestBody.create(JSON, json.toString());
    }
}
