/*
 * Retrofit interface of the cloud's JSON calls. Each method posts a prepared RequestBody and
 * returns a Call whose Gson-parsed reply extends BaseBean, which NetCallback checks for result 0.
 * The server call is chosen by the service, not by the method.
 */
package com.branelin.skylink.net;

import com.branelin.skylink.bean.AddOrModifyDoorBean;
import com.branelin.skylink.bean.AddPushNotificationBean;
import com.branelin.skylink.bean.DeleTeAccoutPushNoteTokenBean;
import com.branelin.skylink.bean.DeleteDoorBean;
import com.branelin.skylink.bean.DeletePushNotificationBean;
import com.branelin.skylink.bean.DeteleHubData;
import com.branelin.skylink.bean.GrantHubToSlaveAccountBean;
import com.branelin.skylink.bean.LoginBean;
import com.branelin.skylink.bean.ModifyPasswordBean;
import com.branelin.skylink.bean.RegisterBean;
import com.branelin.skylink.bean.ResendVerificationEmailBean;
import com.branelin.skylink.bean.RetrieveHubEventLogBean;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The action in the path is set by RetrofitUtil.getService, so every method posts to ".".
 */
public interface ApiService {

    /**
     * The method only fixes the reply type. getLoginData on a service built for act_reg would
     * parse the register reply as a LoginBean.
     */
    @POST(".")
    Call<LoginBean> getLoginData(@Body RequestBody body);

    @POST(".")
    Call<RegisterBean> getRegisterData(@Body RequestBody body);

    /**
     * The reply is parsed as ResendVerificationEmailBean, which adds no fields, so only result and
     * message are read.
     */
    @POST(".")
    Call<ResendVerificationEmailBean> getAddOrModifyHubData(@Body RequestBody body);

    @POST(".")
    Call<AddOrModifyDoorBean> getAddOrModifyDoorData(@Body RequestBody body);

    @POST(".")
    Call<ModifyPasswordBean> getModifyPasswordData(@Body RequestBody body);

    /**
     * Besides getLoginData, this is the only reply here with data beyond result and message: the
     * event list.
     */
    @POST(".")
    Call<RetrieveHubEventLogBean> getRetrieveHubEventLogData(@Body RequestBody body);

    @POST(".")
    Call<DeleTeAccoutPushNoteTokenBean> getDeleteAccountPushNoteTokenData(@Body RequestBody body);

    @POST(".")
    Call<AddPushNotificationBean> getAddPushNotificationBeanData(@Body RequestBody body);

    @POST(".")
    Call<DeletePushNotificationBean> getDeletePushNotificationData(@Body RequestBody body);

    /**
     * The reply holds only result and message, so success is known only from result being 0.
     */
    @POST(".")
    Call<GrantHubToSlaveAccountBean> getGrantHubToSlaveAccoutData(@Body RequestBody body);

    @POST(".")
    Call<DeteleHubData> getDeteleHubData(@Body RequestBody body);

    @POST(".")
    Call<DeleteDoorBean> getDeleteDoorData(@Body RequestBody body);
}
