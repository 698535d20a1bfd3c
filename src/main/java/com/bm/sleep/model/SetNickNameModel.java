/*
 * Sets the memo name a user gives one friend by posting a form field to the updateFriendMemoName
 * endpoint, and reports the result through ICallBacke.
 */
package com.bm.sleep.model;

import android.content.Context;

import com.bm.sleep.common.utils.InwiseOkHttpUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SetNickNameModel {

    private Context mContext;
    private ICallBacke callback;

    public SetNickNameModel(ICallBacke callback, Context mContext) {
        this.callback = callback;
        this.mContext = mContext;
    }

    public interface ICallBacke {
        public void onSetNickNameError(String error);

        public void onSetNickNameSucceed();
    }

    /**
     * The string from getSetNickNameUrl, built from friendNo and name, is not requested as a URL.
     * It is sent as the "json" form parameter of a POST to BASE_URL plus the fixed path.
     */
    public void setNickName(int friendNo, final String name) {
        final String url = InwiseOkHttpUtil.getSetNickNameUrl(mContext,
                friendNo, name);
            OkHttpUtils.post()
                    .url(InwiseOkHttpUtil.BASE_URL + "userService/updateFriendMemoName")
                    .addParams("json", url).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    callback.onSetNickNameError("无法连接到服务器(^_^)请检测网络重试");
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject json = new JSONObject(response);
                        // codeId 1 is success; otherwise the server message is passed on. A body
                        // that is not valid JSON, or lacks codeId or message, yields the fixed
                        // data-error text.
                        if (json.getInt("codeId") == 1) {

                            callback.onSetNickNameSucceed();
                            return;

                        }

                        callback.onSetNickNameError(json.getString("message"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onSetNickNameError("数据异常");
                    }
                }
            });
    }

}
