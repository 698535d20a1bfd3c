/*
 * Updates the signed-in user's profile and avatar. editUserInfo posts a UserInfo as the "json"
 * form field to userService/updateUser asynchronously. upImage runs on its own thread: it
 * compresses the chosen picture, uploads it as Base64 and sends the returned image address to the
 * same update endpoint. Only then does it write the new avatar into the UserInfo cached under
 * "user_info". The temporary image directory is cleared whether the upload succeeds or fails.
 */
package com.bm.sleep.model;

import android.content.Context;

import com.bm.sleep.common.beans.UserInfo;
import com.bm.sleep.common.utils.InSdcardUtils;
import com.bm.sleep.common.utils.InwiseOkHttpUtil;
import com.bm.sleep.common.utils.InwiseUtils;
import com.bm.sleep.common.utils.SharedPreferencesHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoModel {

    private ICallBacke callback;
    private Context mContext;

    /**
     * Image upload gives no reason on failure, since onUpImageError takes no argument.
     */
    public interface ICallBacke {
        public void onEditUserInfoSucceed();

        public void onEditUserInfoError(String msg);

        public void onUpImageSucceed();

        public void onUpImageError();
    }

    public UserInfoModel(ICallBacke callback, Context mContext) {
        this.callback = callback;
        this.mContext = mContext;
    }

    /**
     * Sends the same kind of update request as UserModel.upUserInfo, but reports through this
     * model's callbacks.
     */
    public void editUserInfo(UserInfo data) {
        String params = InwiseOkHttpUtil.getUpdateUserInfoParams(mContext,
                data);

        OkHttpUtils.post()
                .url(InwiseOkHttpUtil.BASE_URL + "userService/updateUser")
                .addParams("json", params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onEditUserInfoError("无法连接到服务器(^_^)请检测网络重试");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getInt("codeId") == 1) {

                        callback.onEditUserInfoSucceed();
                        return;

                    }

                    callback.onEditUserInfoError(json.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onEditUserInfoError("数据异常");
                }
            }
        });
    }

    /**
     * All work, including both network calls, happens synchronously on the new thread. The
     * listener is called on that thread rather than the UI thread.
     */
    public void upImage(final File file) {
        new Thread(new Runnable() {

            @Override
            public void run() {

                String compressImagePath = InwiseUtils.compressImage(file
                        .getAbsolutePath());

                // A null compression result, a missing compressed file or a null Base64 string
                // each skip straight to cleanup and onUpImageError.
                if (compressImagePath != null) {

                    File compressFile = new File(compressImagePath);

                    if (compressFile.exists()) {

                        String data = InwiseUtils.fileToBase64String(compressFile);

                        if (data != null) {
                            String params = InwiseOkHttpUtil
                                    .getUpImageParams(mContext, data);
                            try {

                                // The upload uses a 10 s connect timeout and 20 s read and write
                                // timeouts (10 * 1000 and 20 * 1000 ms); the profile update that
                                // follows uses the library defaults.
                                Response execute = OkHttpUtils
                                        .post()
                                        .url(InwiseOkHttpUtil.BASE_URL + "tool/uploadImage")
                                        .addParams("json", params).build().connTimeOut(10 * 1000)
                                        .readTimeOut(20 * 1000).writeTimeOut(20 * 1000).execute();

                                if (execute != null && execute.isSuccessful()) {
                                    String resultJson = execute.body().string();

                                    JSONObject json = new JSONObject(resultJson);

                                    if (json.getInt("codeId") == 1) {
                                        // On success, dataObject holds the uploaded image's
                                        // address as a string.
                                        String url = json
                                                .getString("dataObject");

                                        // If getObject returns null, the next line throws a
                                        // NullPointerException, and the catch turns it into the
                                        // error path.
                                        UserInfo info = (UserInfo) SharedPreferencesHelper
                                                .getObject(mContext,
                                                        "user_info");

                                        // Only userId, gender and the new avatar are set on this
                                        // update object. The cached info is left untouched until
                                        // the server accepts the change.
                                        UserInfo data2 = new UserInfo();
                                        data2.setUserId(info.getUserId());
                                        data2.setGender(info.getGender());
                                        data2.setAvatar(url);

                                        String params2 = InwiseOkHttpUtil
                                                .getUpdateUserInfoParams(
                                                        mContext, data2);

                                        Response call = OkHttpUtils
                                                .post()
                                                .url(InwiseOkHttpUtil.BASE_URL + "userService/updateUser")
                                                .addParams("json", params2).build()
                                                .execute();

                                        // A non-2xx update closes its body and falls through to
                                        // the error path, and so does a 2xx whose codeId is not 1.
                                        if (call.isSuccessful()) {
                                            String result = call.body().string();

                                            JSONObject json2 = new JSONObject(result);

                                            if (json2.getInt("codeId") == 1) {
                                                // The cached object keeps all its other fields and
                                                // gains only the new avatar address.
                                                info.setAvatar(url);
                                                SharedPreferencesHelper
                                                        .putObject(mContext,
                                                                info,
                                                                "user_info");
                                                callback.onUpImageSucceed();
                                                // Cleanup runs after the success callback, and
                                                // returning here skips the error callback below.
                                                InSdcardUtils.deleteImageDirFile();
                                                return;
                                            }

                                        } else {
                                            call.body().close();
                                        }

                                    }

                                } else if (execute != null) {
                                    execute.body().close();
                                }

                            } catch (Exception e) {

                                e.printStackTrace();
                            }

                        }
                    }
                }

                // Every failure branch, including caught exceptions, arrives here. The image
                // directory is cleared before the listener is told.
                InSdcardUtils.deleteImageDirFile();

                callback.onUpImageError();
            }
        }).start();

    }

}
