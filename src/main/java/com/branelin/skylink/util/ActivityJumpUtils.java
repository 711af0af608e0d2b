/*
 * Opens the account screens from any context. Sign-in starts in a new task that clears the current
 * one, so back cannot return to earlier screens. Register is pushed onto the caller's task.
 */
package com.branelin.skylink.util;

import android.content.Context;
import android.content.Intent;

import com.branelin.skylink.account.LoginActivity;
import com.branelin.skylink.account.RegisterActivity;

public class ActivityJumpUtils {

    public static void jump2LoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void jump2RegisterActivity(Context context) {
        context.startActivity(new Intent(context, RegisterActivity.class));
    }
}
