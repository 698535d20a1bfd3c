/*
 * Drives a two-call password change. verifyOldPassword checks the current password with the
 * server, and chanagePassword submits the new and old passwords. Both send GET requests built by
 * InwiseOkHttpUtil and report through the same ICallBacke, each with its own success and error
 * methods. Only a successful change touches local state, writing the new password to
 * SharedPreferences under "password". The shown code does not itself make a change wait for a
 * verify.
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

/**
 * 修改密码M层
 * 
 */
public class ChanagePasswordModel {
	private ICallBacke callback;
	private Context mContext;

	public ChanagePasswordModel(ICallBacke callback, Context context) {
		this.callback = callback;
		this.mContext = context;
	}

	// 验证原密码正确性
	public void verifyOldPassword(String password) {
		String url = InwiseOkHttpUtil.getVerifyOldPasswordUrl(mContext, password);
		OkHttpUtils.get().url(url).build().execute(new StringCallback() {

			@Override
			public void onError(Call arg0, Exception arg1, int arg2) {
				callback.onVerifyOldPasswordError("无法连接到服务器(^_^)请检测网络重试");
			}

			@Override
			public void onResponse(String text, int arg1) {
				try {
					JSONObject jsonObject = new JSONObject(text);
					int codeId = jsonObject.getInt("codeId");
					if (codeId == 1) {
						// On success dataObject is read as a single string and handed on as the
						// old password; if that field is missing, getString throws and the
						// data-error path runs instead.
						String oldpassword = jsonObject
								.getString("dataObject");
						callback.onVerifyOldPasswordSucceed(oldpassword);
					} else {
						callback.onVerifyOldPasswordError(jsonObject
								.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callback.onVerifyOldPasswordError("数据异常");
				}
			}
		});

	}

	// 修改密码
	public void chanagePassword(final String password, String oldpassword) {
		// password is final so the anonymous callback below can write it to the cache once the
		// server accepts the change.
		String url = InwiseOkHttpUtil.getChanagePasswordUrl(mContext, password, oldpassword);
		OkHttpUtils.get().url(url).build().execute(new StringCallback() {

			@Override
			public void onError(Call arg0, Exception arg1, int arg2) {
				callback.onChanagePasswordError("无法连接到服务器(^_^)请检测网络重试");
			}

			@Override
			public void onResponse(String text, int arg1) {
				try {
					JSONObject jsonObject = new JSONObject(text);
					int codeId = jsonObject.getInt("codeId");
					// The cache is written only on codeId 1 and before onChanagePasswordSucceed is
					// called; on any error or failed parse the stored password stays as it was.
					if (codeId == 1) {
						// 密码更新缓存
						SharedPreferencesHelper.put(mContext, "password",
								password);
						callback.onChanagePasswordSucceed();
					} else {
						callback.onChanagePasswordError(jsonObject
								.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callback.onChanagePasswordError("数据异常");
				}
			}
		});

	}

	public interface ICallBacke {
		public void onVerifyOldPasswordSucceed(String password);

		public void onVerifyOldPasswordError(String message);

		public void onChanagePasswordSucceed();

		public void onChanagePasswordError(String message);
	}
}
