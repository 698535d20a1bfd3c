/*
 * Handles the forgotten-password flow in two requests. getMsgCode requests a message code for a
 * phone number, and findPassword submits the phone, that code and a new password. Both are
 * asynchronous GETs whose URLs come from static InwiseOkHttpUtil builders that take no Context.
 * Both report to the ICallBacke passed to the constructor. codeId 1 means success and other codes
 * pass on the server's message. Network and JSON failures map to fixed texts.
 */
package com.bm.sleep.model;

import com.bm.sleep.common.utils.InwiseOkHttpUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 忘记密码步骤一M层
 */
public class FindPasswordModel {
    private ICallBacke callback;

    public FindPasswordModel(ICallBacke callback) {
        this.callback = callback;
    }

    public void getMsgCode(String phone) {
        String url = InwiseOkHttpUtil.getForgotPassCodeUrl(phone);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {

            @Override
            public void onError(Call arg0, Exception arg1, int arg2) {
                callback.onGetMsgCodeError("无法连接到服务器(^_^)请检测网络重试");
            }

            @Override
            public void onResponse(String text, int arg1) {
                try {
                    JSONObject jsonObject = new JSONObject(text);
                    int codeId = jsonObject.getInt("codeId");
                    if (codeId == 1) {
                        // Success carries no payload; whatever the reply holds beyond codeId is
                        // ignored.
                        callback.onGetMsgCodeSucceed();
                    } else {
                        callback.onGetMsgCodeError(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onGetMsgCodeError("数据异常");
                }
            }
        });

    }

    public void findPassword(String phone, String code, String newpassword) {
        // The builder takes its arguments as phone, new password, code, while this method takes
        // phone, code, new password; keep that mapping aligned when editing either side.
        String url = InwiseOkHttpUtil.getForgotPassUrl(phone, newpassword, code);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {

            @Override
            public void onError(Call arg0, Exception arg1, int arg2) {
                callback.onFindPasswordError("无法连接到服务器(^_^)请检测网络重试");
            }

            @Override
            public void onResponse(String text, int arg1) {
                try {
                    JSONObject jsonObject = new JSONObject(text);
                    int codeId = jsonObject.getInt("codeId");
                    if (codeId == 1) {
                        callback.onFindPasswordSucceed();
                    } else {
                        callback.onFindPasswordError(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply lacking codeId, or one with a non-1 codeId but no message, also
                    // lands here.
                    callback.onFindPasswordError("数据异常");
                }
            }
        });

    }

    public interface ICallBacke {
        void onGetMsgCodeSucceed();

        void onGetMsgCodeError(String message);

        void onFindPasswordSucceed();

        void onFindPasswordError(String message);

    }
}
