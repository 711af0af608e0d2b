/*
 * Resolves a colour resource through the application's static context, so callers need no context.
 */
package com.branelin.skylink.util;

import android.support.v4.content.ContextCompat;

import com.branelin.skylink.LinkApplication;

public class ResourceUtil {

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(LinkApplication.context, colorRes);
    }
}
