/*
 * Fetches one page of goods and returns it as a list of JieGoodBean. getGoodData builds a GET URL
 * from its Context argument, page number and page size, then parses dataObject.listObject.content
 * with Gson. It reports to the ICallBacke given at construction, calling ViewDataSucceed with the
 * list or onDataError with the server's message or a fixed text.
 */
package com.bm.sleep.model;

import android.content.Context;

import com.bm.sleep.common.beans.JieGoodBean;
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

public class JieyouModel {
	private ICallBacke callback;
	private Context mContext;

	public JieyouModel(ICallBacke callback, Context context) {
		this.callback = callback;
		this.mContext = context;
	}

	public void getGoodData(Context context, int currentPage, final int pageSize) {
		// The URL is built from the context argument rather than the stored mContext.
		String url = InwiseOkHttpUtil.GET_LISTGOODBYPAGE(context, currentPage,
				pageSize);
		OkHttpUtils.get().url(url).build().execute(new StringCallback() {

			@Override
			public void onError(Call arg0, Exception arg1, int arg2) {
				callback.onDataError("无法连接到服务器(^_^)请检测网络重试");
			}

			@Override
			public void onResponse(String response, int arg1) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					int codeId = jsonObject.getInt("codeId");
					if (codeId == 1) {
						JSONObject dataObject = jsonObject
								.getJSONObject("dataObject");
						JSONObject listObject = dataObject
								.getJSONObject("listObject");
						JSONArray arrayObject = listObject
								.getJSONArray("content");
						List<JieGoodBean> goodbeans = new ArrayList<>();
						// No empty check is made here: an empty content array gives an empty list
						// to ViewDataSucceed, and a missing one throws into the data-error path.
						for (int i = 0; i < arrayObject.length(); i++) {
							JSONObject jobject = arrayObject.getJSONObject(i);
							JieGoodBean goodData = GsonUtil.fromJson(jobject
									.toString(), JieGoodBean.class);
							goodbeans.add(goodData);
						}
						callback.ViewDataSucceed(goodbeans);
					} else {
						callback.onDataError(jsonObject.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callback.onDataError("数据异常");
				}

			}
		});

	}

	public interface ICallBacke {
		public void ViewDataSucceed(List<JieGoodBean> goodbeans);

		public void onDataError(String message);
	}
}
