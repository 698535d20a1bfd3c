/*
 * Screen for redeeming a 12-character renewal code. It shows the time text passed in by
 * getLaunchIntent, loads two product images, and opens mini-program pages through IWXAPI. Taps on
 * the layout reach onViewClicked through the view binding. Buttons inside CheckCodeWindow and
 * HelpWindow report to onClick, because the activity is passed to both windows as their listener.
 * Confirming a code runs doAddTime, which chains two GET requests: the first looks up the ticket
 * and classifies its state, and only a ticket that is not stopped there leads to the second, which
 * extends the device's VIP date and reports the new expiry through CheckCodeWindow.
 */
package com.bm.sleep.activity.entry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.sleep.R;
import com.bm.sleep.common.PopupWindow.CheckCodeWindow;
import com.bm.sleep.common.PopupWindow.HelpWindow;
import com.bm.sleep.common.mvp.BaseActivity;
import com.bm.sleep.common.mvp.BasePresenter;
import com.bm.sleep.common.utils.IMEUtil;
import com.bm.sleep.common.utils.InwiseOkHttpUtil;
import com.bm.sleep.common.utils.InwiseUtils;
import com.bm.sleep.common.utils.SharedPreferencesHelper;
import com.bm.sleep.common.utils.ToastMgr;
import com.bm.sleep.widget.PicassoImageViewUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;
import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AddTimeActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "AddTimeActivity";
    @BindView(R.id.text_time)
    TextView text_time;
    @BindView(R.id.image180)
    ImageView image180;
    @BindView(R.id.image365)
    ImageView image365;
    /**
     * This field has no binding annotation. init looks it up with findViewById, so it is null
     * until init has run.
     */
    EditText text_code;

    /**
     * The text is carried in the "time" extra, and init shows it unchanged in text_time.
     */
    public static Intent getLaunchIntent(Context context, String text) {
        Intent intent = new Intent(context, AddTimeActivity.class);
        intent.putExtra("time", text);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_time;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String time = intent.getStringExtra("time");
        text_time.setText(time);
        // The API is created and registered here, before any click can reach onViewClicked,
        // because the lay_1 and lay_3 handlers send their requests through it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        checkCodeWindow = new CheckCodeWindow(this, this);
        helpWindow = new HelpWindow(this, this);
        text_code = findViewById(R.id.text_code);
        PicassoImageViewUtil.showNetImage(this, InwiseOkHttpUtil.IMAGE_URL + "articles/ticket/good_image_180.png", image180, R.mipmap.good_image);
        PicassoImageViewUtil.showNetImage(this, InwiseOkHttpUtil.IMAGE_URL + "articles/ticket/good_image_365.png", image365, R.mipmap.good_image);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void doDestroy() {

    }

    /**
     * This screen has no presenter. doAddTime makes its network calls directly.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * lay_1 and lay_3 differ only in the mini-program path they send. lay_enter only checks the
     * code and opens the confirm window; doAddTime starts later, when the window's btn_yes reaches
     * onClick.
     */
    @OnClick({R.id.img_back, R.id.lay_top, R.id.lay_enter, R.id.lay_3, R.id.lay_1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.lay_1:
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                req.path = "packages/goods/detail/index?alias=3623k3b4q25plvy&shopAutoEnter=1";    //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
                break;
            case R.id.lay_3:
                WXLaunchMiniProgram.Req req2 = new WXLaunchMiniProgram.Req();
                req2.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                req2.path = "packages/goods/detail/index?alias=2xn4lqq8a2lm17a&shopAutoEnter=1";    //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req2.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                api.sendReq(req2);
                break;
            case R.id.lay_top:
                helpWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.lay_enter:
                // Empty input, or any length other than 12, stops here with a toast. For example,
                // an 11-character entry shows the 12-digit message, and no window opens.
                if (TextUtils.isEmpty(text_code.getText())) {
                    ToastMgr.show("请输入券码号");
                    return;
                }
                String code = text_code.getText().toString();
                if (code.length() != 12) {
                    ToastMgr.show("请输入12位券码号");
                    return;
                }
                // The keyboard is closed before the popup appears, and the window is given the
                // code being confirmed.
                IMEUtil.closeIME(view, this);
                checkCodeWindow.setText_code(code);
                checkCodeWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                break;
        }
    }

    private CheckCodeWindow checkCodeWindow;
    IWXAPI api;

    /**
     * Runs two independent switches on the same id. The first handles CheckCodeWindow buttons:
     * btn_yes starts the lookup, btn_no and btn_i_know only dismiss, and btn_yes1 dismisses and
     * finishes the activity. The second handles HelpWindow's paging and close buttons. An id that
     * matches neither switch does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yes:
                showLoading();
                doAddTime();
                break;
            case R.id.btn_no:
            case R.id.btn_i_know:
                checkCodeWindow.dismiss();
                break;
            case R.id.btn_yes1:
                checkCodeWindow.dismiss();
                finish();
                break;
        }
        switch (v.getId()) {
            case R.id.image_right:
                helpWindow.doShowNext();
                break;
            case R.id.image_left:
                helpWindow.doShowLast();
                break;
            case R.id.img_back1:
                helpWindow.dismiss();
                break;
        }
    }

    private HelpWindow helpWindow;

    /**
     * Label chosen from item_id in the first response and shown when the second response succeeds.
     * If item_id matches neither known id, the label stays as it was.
     */
    private String addTime;

    /**
     * Reads token and up_address from SharedPreferences, and reads the code from text_code again
     * at call time. The code that is checked is therefore whatever the field holds when btn_yes is
     * pressed.
     */
    private void doAddTime() {
        final String token = (String) SharedPreferencesHelper.get(AddTimeActivity.this, "token", null);
        final String address = (String) SharedPreferencesHelper.get(AddTimeActivity.this, "up_address", null);
        final String code = text_code.getText().toString();
        String url = InwiseOkHttpUtil.getTicketInfo(AddTimeActivity.this, token, code);
        System.out.println(url);
        // The callback runs asynchronously. On a network failure, loading is hidden and a
        // connection error is shown in the window.
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                checkCodeWindow.showError("无法连接到服务器(^_^)请检测网络重试");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    System.out.println(response);
                    JSONObject jsonObject = new JSONObject(response);
                    // Only codeId 1 continues. dataObject is itself a JSON string, hence the
                    // second parse. A dataObject without "data" is reported as a wrong renewal
                    // code.
                    int codeId = jsonObject.getInt("codeId");
                    if (codeId == 1) {
                        String dataObject = jsonObject.getString("dataObject");
                        JSONObject dataObjectJSONObject = new JSONObject(dataObject);
                        if (!dataObjectJSONObject.has("data")) {
                            hideLoading();
                            checkCodeWindow.showError("续费码错误");
                            return;
                        }
                        JSONObject data = dataObjectJSONObject.getJSONObject("data");
                        String item_id = data.getString("item_id");
                        // The two known item ids choose the success label: one gives "180天" and
                        // the other "365天".
                        if (item_id.equals("4019978737")) {
                            addTime = "180天";
                            System.out.println("6个月有效期:" + code);
                        } else if (item_id.equals("4023477092")) {
                            addTime = "365天";
                            System.out.println("1年有效期:" + code);
                        }
                        // Maps ticket_state to 0 through 4. An unknown state keeps -1; like 0 (not
                        // yet verified), it matches no stopping case and goes on to the renewal
                        // request. States 1 to 4 (used, disabled, expired, refunding) each show
                        // their own message, hide loading and return.
                        String ticket_state = data.getString("ticket_state");
                        int state = -1;
                        switch (ticket_state) {
                            case "NOT_VERIFY":
                                state = 0;
                                break;
                            case "VERIFIED":
                                state = 1;
                                break;
                            case "DISABLED":
                                state = 2;
                                break;
                            case "EXPIRED":
                                state = 3;
                                break;
                            case "REFUNDING":
                                state = 4;
                                break;
                        }
                        switch (state) {
                            case 0:
                                System.out.println("未核销:" + code);

                                break;
                            case 1:
                                System.out.println("已核销:" + code);
                                checkCodeWindow.showError("续费码已被使用");
                                hideLoading();
                                return;

                            case 2:
                                System.out.println("已失效:" + code);
                                checkCodeWindow.showError("续费码已失效");

                                hideLoading();
                                return;

                            case 3:
                                System.out.println("已过期:" + code);
                                checkCodeWindow.showError("续费码已过期");
                                hideLoading();
                                return;

                            case 4:
                                System.out.println("退款中:" + code);
                                checkCodeWindow.showError("续费码正在退款中");
                                hideLoading();
                                return;

                        }
                        // The renewal request sends the same token and code, plus the ticket's
                        // item_id and the stored address.
                        String url2 = InwiseOkHttpUtil.addDeviceVipDate(AddTimeActivity.this, token, code, item_id, address);
                        System.out.println(url2);
                        OkHttpUtils.get().url(url2)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int i) {
                                        hideLoading();
                                        checkCodeWindow.showError("无法连接到服务器(^_^)请检测网络重试");
                                    }

                                    @Override
                                    public void onResponse(String response, int i) {
                                        // Loading is hidden before the reply is parsed, so this
                                        // callback clears the indicator on success, on a server
                                        // error and on a parse failure.
                                        hideLoading();
                                        System.out.println(response);
                                        try {
                                            JSONObject jsonObject2 = new JSONObject(response);
                                            int codeId = jsonObject2.getInt("codeId");
                                            if (codeId == 1) {
                                                // Here dataObject is a millisecond timestamp. It is
                                                // formatted as yyyy-MM-dd and shown with addTime in
                                                // the success view. Any other codeId shows the
                                                // server's message text.
                                                long dataObject = jsonObject2.getLong("dataObject");
                                                checkCodeWindow.showSucced(addTime, InwiseUtils.millisToDateStr(dataObject, "yyyy-MM-dd"));
                                            } else {
                                                String message = jsonObject2.getString("message");
                                                checkCodeWindow.showError(message);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            checkCodeWindow.showError("服务器错误");

                                        }
                                    }
                                });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideLoading();
                    checkCodeWindow.showError("服务器错误");
                }
            }
        });
    }

}
