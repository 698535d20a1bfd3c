/*
 * Lists pending friend requests and answers them. getFriendRequestList fetches a single page and
 * maps each element of dataObject.listObject.content to a FriendDataBean with Gson.
 * doFriendRequest sends a friend id with a check status and echoes back the list position the
 * caller passed in. Both run asynchronously through GET URLs from InwiseOkHttpUtil and report to
 * the ICallBacke given at construction.
 */
package com.bm.sleep.model;

import android.content.Context;

import com.bm.sleep.common.beans.FriendDataBean;
import com.bm.sleep.common.utils.GsonUtil;
import com.bm.sleep.common.utils.InwiseOkHttpUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友请求列表M层
 * 
 */
public class FriendRequestModel {
	private ICallBacke callback;
	private Context mContext;

	public FriendRequestModel(ICallBacke callback, Context context) {
		this.callback = callback;
		this.mContext = context;
	}

	// 获取好友请求列表
	public void getFriendRequestList() {
		// Page 1 with size 100 is fixed, so this method never fetches entries beyond the first
		// 100.
		String url = InwiseOkHttpUtil.getFriendRequestListByPageUrl(mContext, 1, 100);
		OkHttpUtils.get().url(url).build().execute(new StringCallback() {

			@Override
			public void onError(Call arg0, Exception arg1, int arg2) {
				callback.onGetFriendRequestListError(1, "无法连接到服务器(^_^)请检测网络重试");
			}

			@Override
			public void onResponse(String text, int arg1) {

				try {
					JSONObject jsonObject = new JSONObject(text);
					int codeId = jsonObject.getInt("codeId");
					if (codeId == 1) {
						JSONObject dataobject = jsonObject
								.getJSONObject("dataObject");
						JSONObject listObject = dataobject
								.getJSONObject("listObject");
						JSONArray arrayObject = listObject
								.getJSONArray("content");
						List<FriendDataBean> friends = new ArrayList<>();
						// An empty content array still reaches the success callback, with an empty
						// list rather than an error.
						if (arrayObject != null && arrayObject.length() > 0) {
							for (int i = 0; i < arrayObject.length(); i++) {
								JSONObject jobject = arrayObject.getJSONObject(i);
								FriendDataBean friend = GsonUtil.fromJson(jobject.toString(), FriendDataBean.class);
								friends.add(friend);
							}
						}
						callback.onGetFriendRequestListSucceed(friends);
					} else {
						// This path forwards the server's own codeId, whereas the network and
						// parse failures pass 1. The same error callback can therefore receive
						// either kind of value.
						callback.onGetFriendRequestListError(codeId, jsonObject
								.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callback.onGetFriendRequestListError(1, "数据异常");
				}
			}
		});

	}

	// 处理好友请求
	public void doFriendRequest(final int pos, int friendId,
			int friendCheckStatus) {
		// pos is final and never sent to the server. It only comes back through
		// onDoFriendRequestSucceed so the caller can update the row it acted on.
		String url = InwiseOkHttpUtil.getDoFrienRequestdUrl(mContext, friendId, friendCheckStatus);
		// 处理好友请求
		OkHttpUtils.get().url(url).build().execute(new StringCallback() {

			@Override
			public void onError(Call arg0, Exception arg1, int arg2) {
				callback.onDoFriendRequestError("无法连接到服务器(^_^)请检测网络重试");
			}

			@Override
			public void onResponse(String text, int arg1) {

				try {
					JSONObject jsonObject = new JSONObject(text);
					int codeId = jsonObject.getInt("codeId");
					if (codeId == 1) {
						callback.onDoFriendRequestSucceed(pos);
					} else {
						callback.onDoFriendRequestError(jsonObject
								.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callback.onDoFriendRequestError("数据异常");
				}
			}
		});

	}

	public interface ICallBacke {
		public void onGetFriendRequestListSucceed(List<FriendDataBean> friends);

		public void onGetFriendRequestListError(int codeId, String message);

		public void onDoFriendRequestSucceed(int pos);

		public void onDoFriendRequestError(String message);
	}
}
