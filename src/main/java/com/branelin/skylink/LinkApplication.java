/*
 * Sets up process-wide helpers once at startup and keeps the application in a static field. Static
 * code such as RetrofitUtil and getAccNo can then reach resources and preferences without being
 * handed a context.
 */
package com.branelin.skylink;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.branelin.skylink.constant.SpConstant;
import com.branelin.skylink.manager.DeviceManager;
import com.branelin.skylink.util.SharedPreferencesUtil;

public class LinkApplication extends Application {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        Utils.init(this);
        SharedPreferencesUtil.getInstance(this);
        DeviceManager.getInstance().init(this);
    }

    /**
     * Reads the acc_no that LoginActivity saves after sign-in. It works only after onCreate has
     * set context.
     */
    public static String getAccNo() {
        return SharedPreferencesUtil.getInstance(context).getString(SpConstant.ACC_NO);
    }
}
