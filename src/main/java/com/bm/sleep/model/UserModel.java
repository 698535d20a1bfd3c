/*
 * Pushes edited profile data to the server. getUpdateUserInfoParams turns the UserInfo into a
 * "json" form parameter, which is posted asynchronously to userService/updateUser, with the
 * outcome delivered through ICallBacke.
 */
package com.bm.sleep.model;

import android.content.Context;

import com.bm.sleep.common.beans.UserInfo;
import com.bm.sleep.common.utils.InwiseOkHttpUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UserModel {

    private ICallBacke callback;
    private Context mContext;

    public interface ICallBacke {
        public void onUpUserInfoSucceed();

        public void onUpUserInfoError(String msg);
    }

    public UserModel(ICallBacke callback, Context mContext) {
        this.callback = callback;
        this.mContext = mContext;
    }

    public void upUserInfo(UserInfo data) {
        String params = InwiseOkHttpUtil.getUpdateUserInfoParams(mContext,
                data);

        OkHttpUtils.post()
                .url(InwiseOkHttpUtil.BASE_URL + "userService/updateUser")
                .addParams("json", params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onUpUserInfoError("无法连接到服务器(^_^)请检测网络重试");
            }

            @Override
            public void onResponse(String response, int id) {
                // codeId 1 means the update was accepted, and other codes forward the server
                // message. A body that cannot be parsed, or lacks codeId or message, gives the
                // fixed data-error text. This method writes nothing to SharedPreferences.
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getInt("codeId") == 1) {

                        callback.onUpUserInfoSucceed();
                        return;

                    }

                    callback.onUpUserInfoError(json.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onUpUserInfoError("数据异常");
                }
            }
        });
    }

}
