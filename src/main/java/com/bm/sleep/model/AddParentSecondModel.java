/*
 * Sends the second add-friend step. addUser asks InwiseOkHttpUtil for a string built from the
 * friend id and remarks, then POSTs it as the "json" form parameter to the fixed addFriends
 * endpoint under BASE_URL. The result reaches the ICallBacke given at construction. codeId 1 means
 * success and carries no payload, and any other codeId passes on the server's message. Network and
 * JSON-parsing failures each map to a fixed message.
 */
package com.bm.sleep.model;

import android.content.Context;

import com.bm.sleep.common.utils.InwiseOkHttpUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加好友步骤二model
 *
 */
public class AddParentSecondModel {
    private ICallBacke callback;
    private Context mContext;

    public AddParentSecondModel(ICallBacke callback, Context context) {
        this.callback = callback;
        this.mContext = context;
    }

    public void addUser(int friendId, String remarks) {
        String url = InwiseOkHttpUtil.getAddFriendUrl(mContext,friendId,
                remarks);
        // 添加好友
        String newUrl = InwiseOkHttpUtil.BASE_URL + "userService/addFriends";
        // The value from getAddFriendUrl is never requested as an address itself; it travels only
        // as the body parameter of this POST, whose target is newUrl.
        OkHttpUtils.post().url(newUrl).addParams("json", url).build().execute(new StringCallback() {

            @Override
            public void onError(Call arg0, Exception arg1, int arg2) {
                callback.onAddUserError("无法连接到服务器(^_^)请检测网络重试");
            }

            @Override
            public void onResponse(String text, int arg1) {
                try {
                    JSONObject jsonObject = new JSONObject(text);
                    int codeId = jsonObject.getInt("codeId");
                    if (codeId == 1) {
                        callback.onAddUserSucceed();
                    } else {
                        callback.onAddUserError(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onAddUserError("数据异常");
                }
            }
        });

    }

    public interface ICallBacke {
        void onAddUserSucceed();

        void onAddUserError(String message);

    }


}
