/*
 * Loads a user's friend list and pending friend requests from the server, and deletes friends,
 * reporting each outcome through the ICallBacke listener given at construction. The friend list is
 * fetched on a plain worker thread with blocking requests, so that each friend can then be
 * enriched with today's breath, heartbeat and sleep scores in turn. The request list and deletion
 * use asynchronous StringCallback requests instead. Every response is a JSON object whose codeId
 * of 1 marks success; any other value forwards the server's message, and network or parse failures
 * map to fixed error texts.
 */
package com.bm.sleep.model;

import android.content.Context;

import com.bm.sleep.common.beans.FriendDataBean;
import com.bm.sleep.common.utils.GsonUtil;
import com.bm.sleep.common.utils.InwiseOkHttpUtil;
import com.bm.sleep.common.utils.InwiseUtils;
import com.bm.sleep.common.utils.SharedPreferencesHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParentModel {

    /**
     * Receives every result; no call checks it for null, so a null listener makes the first report
     * throw.
     */
    private ICallBacke callback;
    /**
     * Passed to every URL helper and to SharedPreferencesHelper when the friend list is cached.
     */
    private Context mContext;

    /**
     * Each request reports through its own pair of methods. The list variants carry a code: the
     * server's codeId, or 1 for local failures. Deletion success hands back the list position the
     * caller passed in.
     */
    public interface ICallBacke {

        public void onGetFriendListError(int code, String msg);

        public void onGetFriendListSucceed(List<FriendDataBean> datas);

        public void onGetFriendRequestListError(int code, String msg);

        public void onGetFriendRequestListSucceed(List<FriendDataBean> datas);

        public void onDeleteFriendError(String msg);

        public void onDeleteFriendSucceed(int pos);
    }

    public ParentModel(ICallBacke callback, Context mContext) {
        this.callback = callback;
        this.mContext = mContext;
    }

    /**
     * Only one page is requested (arguments 1 and 100), and no later pages are fetched. The thread
     * does all work synchronously and invokes the callback directly, so listeners run on this
     * worker thread rather than the UI thread.
     */
    public void getFriendList() {
        new Thread(new Runnable() {

            @Override
            public void run() {

                try {
                    String url = InwiseOkHttpUtil.getFriendListByPageUrl(mContext, 1, 100);
                    Response response = OkHttpUtils.get().url(url).build()
                            .execute();

                    // A null or non-2xx response skips this block and ends in the generic error
                    // with code 1 below.
                    if (response != null && response.isSuccessful()) {
                        String resultJson = response.body().string();

                        JSONObject json = new JSONObject(resultJson);

                        int codeId = json.getInt("codeId");

                        // For a non-success codeId, the server's own code and message are
                        // forwarded, and nothing is cached.
                        if (codeId != 1) {
                            callback.onGetFriendListError(
                                    json.getInt("codeId"),
                                    json.getString("message"));
                            return;
                        }

                        JSONObject dataObject = json
                                .getJSONObject("dataObject");
                        JSONObject listObject = dataObject
                                .getJSONObject("listObject");
                        JSONArray array = listObject.getJSONArray("content");
                        List<FriendDataBean> datas = new ArrayList<FriendDataBean>();
                        // An empty content array still succeeds, caching and delivering an empty
                        // list.
                        if (array != null && array.length() > 0) {
                            // The score date is today's yyyy-MM-dd string converted by
                            // dateStrToTimeMillis. It is computed once, so every friend is queried
                            // for the same day even if the loop runs past midnight.
                            String time = InwiseUtils
                                    .getCurDate("yyyy-MM-dd");
                            time = InwiseUtils.dateStrToTimeMillis(time,
                                    "yyyy-MM-dd");
                            for (int i = 0; i < array.length(); i++) {

                                FriendDataBean data = GsonUtil.fromJson(array
                                        .getJSONObject(i).toString(),
                                        FriendDataBean.class);

                                // fetch today's scores for this friend
                                String scoreUrl = InwiseOkHttpUtil
                                        .get_f_DayScoreUrl(mContext, time, "2",
                                                data.getFriendId());
                                // One blocking score request is made per friend, in sequence, so
                                // total time grows with the number of friends. Any exception here,
                                // such as malformed score JSON, jumps to the outer catch, discards
                                // the whole list and reports the generic error instead.
                                Response response1 = OkHttpUtils.get().url(scoreUrl)
                                        .build().execute();
                                if (response1 != null && response1.isSuccessful()) {
                                    String result1 = response1.body().string();

                                    JSONObject json1 = new JSONObject(result1);

                                    int id1 = json1.getInt("codeId");

                                    // If the score call succeeds but codeId is not 1, or a score
                                    // key is absent, the friend keeps the bean's existing values
                                    // for those fields.
                                    if (id1 == 1) {

                                        JSONObject object = json1
                                                .getJSONObject("dataObject");
                                        if (object.has("breathRateScore")) {
                                            data.setBreathe(object
                                                    .getInt("breathRateScore"));
                                        }
                                        if (object.has("heartBeatRateScore")) {
                                            data.setHeartbeat(object
                                                    .getInt("heartBeatRateScore"));
                                        }
                                        if (object.has("sleepRateScore")) {
                                            data.setSleep(object
                                                    .getInt("sleepRateScore"));
                                        }

                                    }
                                } else if (response1 != null) {
                                    // A failed score response only has its body closed; the friend
                                    // is still added, without scores.
                                    response1.body().close();
                                }

                                datas.add(data);

                            }
                        }

                        // The list is saved under "friend_list" before the listener is told, so
                        // anything reading that key from the callback onward sees this same list.
                        SharedPreferencesHelper.putObject(mContext, datas,
                                "friend_list");
                        callback.onGetFriendListSucceed(datas);

                        return;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after a null or unsuccessful response, or after any exception. Code 1
                // here is a local marker, not a server codeId.
                callback.onGetFriendListError(1, "无法连接到服务器(^_^)请检测网络重试");
            }
        }).start();

    }

    /**
     * Uses the same page arguments as the friend list, but runs asynchronously, without score
     * enrichment or caching.
     */
    public void getFriendRequestList() {
        String url = InwiseOkHttpUtil.getFriendRequestListByPageUrl(mContext,
                1, 100);
        System.out.println(url);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onGetFriendRequestListError(1, "无法连接到服务器(^_^)请检测网络重试");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json = new JSONObject(response);
                    int codeId = json.getInt("codeId");

                    // On success, dataObject.listObject.content is parsed, and each element
                    // becomes a FriendDataBean through Gson.
                    if (codeId == 1) {
                        JSONObject dataObject = json
                                .getJSONObject("dataObject");
                        JSONObject listObject = dataObject
                                .getJSONObject("listObject");
                        JSONArray array = listObject.getJSONArray("content");
                        List<FriendDataBean> datas = new ArrayList<FriendDataBean>();
                        if (array != null && array.length() > 0) {

                            for (int i = 0; i < array.length(); i++) {
                                datas.add(GsonUtil.fromJson(array
                                                .getJSONObject(i).toString(),
                                        FriendDataBean.class));
                            }

                        }

                        callback.onGetFriendRequestListSucceed(datas);

                        return;
                    }

                    callback.onGetFriendRequestListError(
                            json.getInt("codeId"),
                            json.getString("message"));

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not JSON, or that lacks codeId, the list keys or (on failure)
                    // message, ends here with the fixed data-error text.
                    callback.onGetFriendRequestListError(1, "数据异常");
                }

            }
        });
    }

    /**
     * pos is never sent to the server; it is only handed back on success. id selects the friend in
     * the delete URL. Inside the handlers, the callback's own id parameter shadows it.
     */
    public void deleteFriend(final int pos, int id) {
        String url = InwiseOkHttpUtil.getDeleteFrienUrl(mContext, id);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                callback.onDeleteFriendError("无法连接到服务器(^_^)请检测网络重试");

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json = new JSONObject(response);

                    int codeId = json.getInt("codeId");

                    if (codeId == 1) {
                        callback.onDeleteFriendSucceed(pos);

                        return;
                    }

                    // Deletion failures report only the server message, with no code.
                    callback.onDeleteFriendError(json.getString("message"));

                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onDeleteFriendError("数据异常");
                }

            }
        });
    }
}
