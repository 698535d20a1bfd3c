/*
 * Builds a full-screen popup showing a QR image loaded over the network and a line of text whose
 * middle part is a tappable link. The link opens a WeChat mini program through the WeChat Open
 * SDK. setData switches the title and image between two variants and records the choice in code,
 * which the link's click handler reads to pick the mini-program path. The back image dismisses the
 * popup.
 */
package com.bm.sleep.common.PopupWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bm.sleep.R;
import com.bm.sleep.widget.PicassoImageViewUtil;
import com.bm.sleep.common.utils.InwiseOkHttpUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class JieduWindow extends PopupWindow {
    private ImageView img_back;
    private TextView text;
    private TextView text_title;
    private Context mContext;
    /**
     * This stays null until setData runs; the click handler uses Boolean.TRUE.equals, so a null
     * value takes the else path.
     */
    private Boolean code;
    private ImageView erweima;
    /**
     * Created and registered once in the constructor, then reused by the span's click handler to
     * send the launch request.
     */
    IWXAPI api;

    public JieduWindow(Activity context) {
        LayoutInflater inflater = context.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_jiedu, null);
        String appId = "YOUR_WECHAT_APP_ID";
        api = WXAPIFactory.createWXAPI(context, appId, true);
        // 将该app注册到微信
        api.registerApp(appId);
        img_back = view.findViewById(R.id.img_back);
        text_title = view.findViewById(R.id.text_title);
        erweima = view.findViewById(R.id.erweima);
        // The customer image loads first, so it stays shown if setData is never called.
        PicassoImageViewUtil.loaderNetImage(context,InwiseOkHttpUtil.IMAGE_URL + "articles/customer.png",erweima, 439,439);
        text = view.findViewById(R.id.text);
        mContext = context;
        String string = "也可以点击这里直接添加";
        SpannableString spannableString = new SpannableString(string);
        // For this 11-character text, length - 8 = 3 and length - 4 = 7, so characters 3 to 6 are
        // coloured. The clickable span below covers the same range.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF35B5AB")),
                spannableString.length() - 8, spannableString.length() - 4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new JieduWindow.MyClickableSpan("web"),
                spannableString.length() - 8, spannableString.length() - 4,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setText(spannableString);
        // LinkMovementMethod is what routes taps to the ClickableSpan; without it the link would
        // not respond.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        // Sets the colour shown behind the link while it is pressed.
        text.setHighlightColor(Color.parseColor("#36969696"));
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                JieduWindow.this.dismiss();
            }
        });
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x80000000));
    }

    /**
     * Passing true selects the service title and service image; false selects the other title with
     * the customer image.
     */
    public void setData(boolean b) {
        code = b;
        if (b) {
            text_title.setText("示例客服");
            PicassoImageViewUtil.loaderNetImage(mContext,InwiseOkHttpUtil.IMAGE_URL + "articles/service.png",erweima, 439,439);
        } else {
            text_title.setText("示例健康管理师");
            PicassoImageViewUtil.loaderNetImage(mContext,InwiseOkHttpUtil.IMAGE_URL + "articles/customer.png",erweima, 439,439);
        }
    }

    class MyClickableSpan extends ClickableSpan {
        private String content;

        public MyClickableSpan(String content) {
            this.content = content;
        }

        /**
         * There is no call to super, so ClickableSpan's default link colour is not applied either;
         * the colour seen comes from the ForegroundColorSpan.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false); // 取消下划线;
        }

        //点击着色区域时拉起小程序
        @Override
        public void onClick(View widget) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
            // code is true only after setData(true); otherwise, including before any setData call,
            // the second path is used.
            if (Boolean.TRUE.equals(code)) {
                req.path = "/pages/home/feature/index?alias=iwpR25LlsT&kdt_id=126531129";//拉起小程序页面的可带参路径
            } else {
                req.path = "/pages/home/feature/index?alias=W640gTuQjo&kdt_id=126531129";//拉起小程序页面的可带参路径
            }
            req.miniprogramType = 0;// 正式版
            // Hands the request to the WeChat app through the SDK instance registered in the
            // constructor.
            api.sendReq(req);
        }
    }
}
