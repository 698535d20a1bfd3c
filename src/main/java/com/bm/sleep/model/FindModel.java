/*
 * Loads the article list page by page and keeps the accumulated list in SharedPreferences under
 * "text_list". getTextList requests one page. Page 1 replaces the cache and reports the page
 * total, while later pages are appended to the cached list and reported on their own. getTextHead
 * only checks codeId before reporting. Every result goes to the ICallBacke given at construction,
 * whose two onGetTextListSucceed overloads tell a first page from a later one.
 */
package com.bm.sleep.model;

import android.content.Context;

import com.bm.sleep.common.beans.TextBean;
import com.bm.sleep.common.utils.GsonUtil;
import com.bm.sleep.common.utils.InwiseOkHttpUtil;
import com.bm.sleep.common.utils.SharedPreferencesHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现界面M层
 * 
 */
public class FindModel {
	private ICallBacke callback;
	private Context mContext;

	public FindModel(ICallBacke callback, Context context) {
		this.callback = callback;
		this.mContext = context;
	}

	// 刷新数据
	public void getTextList(final int mPageIndex, int pageSize) {
		String url = InwiseOkHttpUtil.getFindTextListByPageUrl(mContext, mPageIndex, pageSize);
		OkHttpUtils.get().url(url).build().execute(new StringCallback() {

			@Override
			public void onError(Call arg0, Exception arg1, int arg2) {
				callback.onGetTextListError(mPageIndex, "无法连接到服务器(^_^)请检测网络重试");
			}

			@Override
			public void onResponse(String text, int arg1) {
				try {
					JSONObject jsonobject = new JSONObject(text);
					int codeId = jsonobject.getInt("codeId");
					if (codeId == 1) {
						JSONObject dataObject = jsonobject.getJSONObject("dataObject");
						JSONArray jsonArray = dataObject.getJSONArray("articles");

						List<TextBean> texts = new ArrayList<>();
						if (jsonArray != null && jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jobject = jsonArray.getJSONObject(i);
								TextBean textBean = GsonUtil.fromJson(jobject.toString(), TextBean.class);
								texts.add(textBean);
							}
							// Page 1 starts a fresh cache: a reply with 5 articles stores those 5
							// and calls the two-argument overload with pageTotal. Page 2 with 5
							// more reads the cached 5, appends to make 10 and stores all 10, yet
							// hands only the new 5 to the one-argument overload. A later page
							// therefore expects page 1 to have been cached first.
							if (mPageIndex == 1) {
								SharedPreferencesHelper.putObject(mContext, texts, "text_list");
								callback.onGetTextListSucceed(texts, dataObject.getInt("pageTotal"));
							} else {
								List<TextBean> alltexts = (List<TextBean>) SharedPreferencesHelper.getObject(mContext, "text_list");
								alltexts.addAll(texts);
								SharedPreferencesHelper.putObject(mContext, alltexts, "text_list");
								callback.onGetTextListSucceed(texts);
							}
						} else {
							// An empty articles array ends here, and a non-1 codeId ends the same
							// way below. Both count as success with a null list and page count 1,
							// so callers must handle null rather than wait for an error callback.
							callback.onGetTextListSucceed(null,1);
						}
					}else {
						callback.onGetTextListSucceed(null,1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callback.onGetTextListError(mPageIndex, "数据异常");
				}
			}
		});

	}

	// 刷新页头
	public void getTextHead() {
		String url = InwiseOkHttpUtil.getFindTextHeadByPageUrl(mContext);
		OkHttpUtils.get().url(url).build().execute(new StringCallback() {

			@Override
			public void onError(Call arg0, Exception arg1, int arg2) {
				callback.onGetTextHeadError("无法连接到服务器(^_^)请检测网络重试");
			}

			@Override
			public void onResponse(String text, int arg1) {
				try {
					JSONObject jsonobject = new JSONObject(text);
					int codeId = jsonobject.getInt("codeId");
					if (codeId == 1) {

						// The head success path sends a new empty list; nothing in the reply
						// beyond codeId is parsed.
						ArrayList<TextBean> text_heads = new ArrayList<>();
						callback.onGetTextHeadSucceed(text_heads);

					} else {
						callback.onGetTextHeadError(jsonobject.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callback.onGetTextHeadError("数据异常");
				}
			}
		});

	}

	public interface ICallBacke {
		public void onGetTextListSucceed(List<TextBean> texts);
		
		public void onGetTextListSucceed(List<TextBean> texts, int pageCount);

		public void onGetTextListError(int pageIndex, String message);

		public void onGetTextHeadSucceed(List<TextBean> text_heads);

		public void onGetTextHeadError(String message);
	}
}
