/*
 * Sends an account and password as a GET login request and reports the result to an ICallBacke
 * listener. When the response has codeId 1, it saves the returned token, the returned key (under
 * the name "sign") and the password through SharedPreferencesHelper, then signals success. Every
 * other outcome reaches onLoginError with a message.
 */
package com.bm.sleep.model;

import android.content.Context;

import com.bm.sleep.common.utils.InwiseOkHttpUtil;
import com.bm.sleep.common.utils.SharedPreferencesHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginModel {
    private ICallBacke callback;
    private Context mContext;

    public LoginModel(ICallBacke callback, Context mContext) {
        this.callback = callback;
        this.mContext = mContext;
    }

    /**
     * 登录
     *
     * @param account
     * @param password
     */
    public void login(String account, final String password) {
        // The credentials travel inside the URL built by InwiseOkHttpUtil, because this is a GET
        // with no body.
        String url = InwiseOkHttpUtil.getLoginUrl(account, password);
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Transport failures show a fixed connection text; the exception itself is
                        // not passed on.
                        callback.onLoginError("无法连接到服务器(^_^)请检测网络重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("codeId") == 1) {
                                JSONObject dataObject = jsonObject.getJSONObject("dataObject");
                                String key = dataObject.getString("key");
                                String token = dataObject.getString("token");
                                // The values are stored before onLoginSucceed runs, so a listener
                                // can read them as soon as it is notified.
                                SharedPreferencesHelper.put(mContext, "token", token);
                                SharedPreferencesHelper.put(mContext, "sign", key);
                                // password is declared final so this anonymous callback can read
                                // it after the request finishes.
                                SharedPreferencesHelper.put(mContext, "password", password);
                                callback.onLoginSucceed();
                            } else {
                                // Any codeId other than 1 forwards the server's own message field.
                                // A missing message throws JSONException and ends as the generic
                                // data error below.
                                callback.onLoginError(jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onLoginError("数据异常");
                        }
                    }
                });
    }

    public interface ICallBacke {
        void onLoginSucceed();

        void onLoginError(String message);
    }
}
