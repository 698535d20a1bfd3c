/*
 * Runs sign-up for a phone number. getMsgCode asks the server to send a verification code, and
 * register submits phone, code and password; on success it chains straight into doLogin with the
 * same credentials. Only after login succeeds are the token, key, password and a minimal UserInfo
 * stored in SharedPreferences and onRegisterSucceed fired. A listener's success therefore means
 * the user is both registered and signed in. All calls are asynchronous StringCallback requests
 * that treat codeId 1 as success.
 */
package com.bm.sleep.model;

import android.content.Context;

import com.bm.sleep.common.beans.UserInfo;
import com.bm.sleep.common.utils.InwiseOkHttpUtil;
import com.bm.sleep.common.utils.SharedPreferencesHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterModel {

    private ICallBacke callback;
    private Context mContext;

    /**
     * Login failures that follow a successful sign-up also arrive through onRegisterError, always
     * with the text "login fail", so the server's reason is not passed on.
     */
    public interface ICallBacke {
        public void onRegisterSucceed();

        public void onRegisterError(String msg);

        public void onGetMsgCodeSucceed();

        public void onGetMsgCodeError(String msg);
    }

    public RegisterModel(ICallBacke callback, Context mContext) {
        this.callback = callback;
        this.mContext = mContext;
    }

    /**
     * phoneNo and password are final because the response handler reuses them for doLogin; msgCode
     * is only needed to build the URL.
     */
    public void register(final String phoneNo, String msgCode,
                         final String password) {
        String url = InwiseOkHttpUtil.getRegistUrl(phoneNo, password, msgCode);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onRegisterError("无法连接到服务器(^_^)请检测网络重试");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json = new JSONObject(response);

                    int codeId = json.getInt("codeId");

                    if (codeId == 1) {
                        // Registration success is not reported here. doLogin decides whether
                        // onRegisterSucceed or onRegisterError fires.
                        doLogin(phoneNo, password);

                        return;
                    }

                    callback.onRegisterError(json.getString("message"));

                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onRegisterError("数据异常");
                }
            }
        });
    }

    /**
     * Independent of register. The code the user receives is what register later takes as msgCode.
     */
    public void getMsgCode(String phoneNo) {
        String url = InwiseOkHttpUtil.getRegistCodeUrl(phoneNo);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onGetMsgCodeError("无法连接到服务器(^_^)请检测网络重试");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json = new JSONObject(response);

                    int codeId = json.getInt("codeId");

                    if (codeId == 1) {
                        callback.onGetMsgCodeSucceed();

                        return;
                    }

                    callback.onGetMsgCodeError(json.getString("message"));

                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onGetMsgCodeError("数据异常");
                }
            }
        });
    }

    /**
     * Public, so it can also be called on its own, but it still reports through the register
     * callbacks.
     */
    public void doLogin(final String account, final String password) {

        String url = InwiseOkHttpUtil.getLoginUrl(account, password);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Network failure, any codeId other than 1, and parse errors all collapse into
                // this same text.
                callback.onRegisterError("login fail");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json = new JSONObject(response);

                    int codeId = json.getInt("codeId");

                    if (codeId == 1) {
                        JSONObject dataObject = json
                                .getJSONObject("dataObject");

                        String key = dataObject.getString("key");
                        String token = dataObject.getString("token");

                        // The key is stored under "sign", not "key", so readers of these
                        // preferences must use that name.
                        SharedPreferencesHelper.put(mContext, "token", token);
                        SharedPreferencesHelper.put(mContext, "sign", key);
                        SharedPreferencesHelper.put(mContext, "password",
                                password);

                        // A fresh UserInfo holding only the phone number replaces whatever was
                        // cached under "user_info"; no other profile fields are carried over.
                        UserInfo userInfo = new UserInfo();
                        userInfo.setPhoneNo(account);

                        SharedPreferencesHelper.putObject(mContext, userInfo,
                                "user_info");

                        callback.onRegisterSucceed();
                        return;
                    }

                    callback.onRegisterError("login fail");

                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onRegisterError("login fail");
                }
            }
        });
    }
}
