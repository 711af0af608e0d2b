/*
 * Builds a new ApiService for each call. An interceptor rewrites every request URL to base_url
 * plus the action and sets the acc_no header. Gson parses replies, and callbacks are posted to the
 * main thread.
 */
package com.branelin.skylink.net;

import android.os.Handler;
import android.os.Looper;

import com.branelin.skylink.LinkApplication;
import com.branelin.skylink.R;
import com.branelin.skylink.dialog.LoadingDialog;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtil {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * POST base_url + action with header acc_no; callbacks run on the main thread.
     */
    public static ApiService getService(String action, String accNo, LoadingDialog dialog) {
        // base_url is read through LinkApplication.context, so this works only after the
        // application's onCreate has run.
        String baseUrl = LinkApplication.context.getString(R.string.base_url);
        // newBuilder shares CLIENT's connection pool and dispatcher, so a new client per call does
        // not open new pools.
        OkHttpClient client = CLIENT.newBuilder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .url(baseUrl + action)
                        .header("acc_no", accNo)
                        .build()))
                .build();
        // The interceptor replaces whatever URL "." resolves to, but Retrofit still needs a base
        // URL to build. Posting callbacks to MAIN is what lets NetCallback subclasses touch views.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(MAIN::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
