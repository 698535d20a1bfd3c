/*
 * Looks up a user by login name for the first add-friend step. findUser builds a GET URL through
 * InwiseOkHttpUtil, sends it asynchronously and reports through the ICallBacke given at
 * construction. A reply whose codeId is 1 has its dataObject mapped to a UserInfo with Gson. Any
 * other codeId passes on the server's message, a reply that cannot be parsed gives a fixed
 * data-error text, and a network failure gives a fixed connection-failure text.
 */
package com.bm.sleep.model;

import android.content.Context;

import com.bm.sleep.common.beans.UserInfo;
import com.bm.sleep.common.utils.GsonUtil;
import com.bm.sleep.common.utils.InwiseOkHttpUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加好友步骤一model
 * 
 */
public class AddParentModel {
	private ICallBacke callback;
	private Context mContext;

	public AddParentModel(ICallBacke callback, Context context) {
		this.callback = callback;
		this.mContext = context;
	}

	public void findUser(String loginname) {
		String url = InwiseOkHttpUtil.getFindFriendUrl(mContext,loginname);
		System.out.println(url);
		// 查找好友
		OkHttpUtils.get().url(url).build().execute(new StringCallback() {

			@Override
			public void onError(Call arg0, Exception arg1, int arg2) {
				// Exception details are dropped here, so the caller only ever sees this fixed
				// text.
				callback.onFindUserError("无法连接到服务器(^_^)请检测网络重试");
			}

			@Override
			public void onResponse(String text, int arg1) {
				try {
					JSONObject jsonObject = new JSONObject(text);
					int codeId = jsonObject.getInt("codeId");
					if (codeId == 1) {
						UserInfo userinfo = GsonUtil.fromJson(
								jsonObject.getJSONObject("dataObject")
										.toString(), UserInfo.class);
						callback.onFindUserSucceed(userinfo);
					} else {
						callback.onFindUserError(jsonObject
								.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callback.onFindUserError("数据异常");
				}
			}
		});

	}

	public interface ICallBacke {
		public void onFindUserSucceed(UserInfo userinfo);
		public void onFindUserError(String message);

	}
}
