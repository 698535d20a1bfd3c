/*
 * Backs an article detail screen with two independent server calls keyed by article id: doLike
 * records a like, and openUrl logs an article open while fetching its counters. Both build GET
 * URLs through InwiseOkHttpUtil, run asynchronously and report to the ICallBacke passed in at
 * construction. codeId 1 selects the success callback and other codes forward the server's
 * message. Connection and JSON failures become fixed messages.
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
 * 发现详情页M层
 * 
 */
public class FindDetailModel {
    private ICallBacke callback;
    private Context mContext;

    public FindDetailModel(ICallBacke callback, Context context) {
        this.callback = callback;
        this.mContext = context;
    }

    // 点赞
    public void doLike(int articleId) {
        String url = InwiseOkHttpUtil.getDolikeUrl(mContext, articleId);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {

            @Override
            public void onError(Call arg0, Exception arg1, int arg2) {
                callback.onDoLikeError("无法连接到服务器(^_^)请检测网络重试");
            }

            @Override
            public void onResponse(String text, int arg1) {
                try {
                    JSONObject jsonObject = new JSONObject(text);
                    int codeId = jsonObject.getInt("codeId");
                    if (codeId == 1) {
                        // Nothing in the like reply beyond codeId is read, so success carries no
                        // data back to the caller.
                        callback.onDoLikeSucceed();
                    } else {
                        callback.onDoLikeError(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onDoLikeError("数据异常");
                }
            }
        });

    }

    // 启动webview,记录信息
    public void openUrl(int articleId) {
        String url = InwiseOkHttpUtil
                .getOpenUrl(mContext, articleId);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {

            @Override
            public void onError(Call arg0, Exception arg1, int arg2) {
                callback.onOpenUrlError("无法连接到服务器(^_^)请检测网络重试");
            }

            @Override
            public void onResponse(String text, int arg1) {
                try {
                    JSONObject jsonObject = new JSONObject(text);
                    int codeId = jsonObject.getInt("codeId");
                    if (codeId == 1) {
                        // Expected shape is
                        // {"codeId":1,"dataObject":{"isLike":...,"dataView":{"clickCount":...,"likeCount":...}}}.
                        // clickCount and likeCount come from the nested dataView, while isLike
                        // sits one level up in dataObject. For example, dataView counts 12 and 3
                        // with isLike 1 arrive as onOpenUrlSucceed(12, 3, 1).
                        JSONObject dataObject = jsonObject.getJSONObject("dataObject");
                        JSONObject dataView = dataObject.getJSONObject("dataView");
                        int clickCount = dataView.getInt("clickCount");
                        int likeCount = dataView.getInt("likeCount");
                        // If any of the three fields is absent or not numeric, getInt throws and
                        // only the data-error message is sent; partial counts never reach the
                        // callback.
                        int isLike = dataObject.getInt("isLike");
                        callback.onOpenUrlSucceed(clickCount, likeCount, isLike);
                    } else {
                        callback.onOpenUrlError(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onOpenUrlError("数据异常");
                }
            }
        });

    }

    public interface ICallBacke {
        public void onDoLikeSucceed();
        public void onDoLikeError(String message);
        public void onOpenUrlSucceed(int clickCount, int likeCount, int isLike);
        public void onOpenUrlError(String message);

    }
}
