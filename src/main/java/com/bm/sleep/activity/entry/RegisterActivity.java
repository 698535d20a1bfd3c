/*
 * Drives the registration screen. The code button and the confirm button pass the raw EditText
 * fields and the VerifyCode widget to RegisterPresenter, which answers through the RegisterView
 * methods. A successful code request starts a 60-second TimeCount that keeps the code button
 * unclickable and shows the seconds left, and doDestroy cancels it. init turns the last 11
 * characters of R.string.web into a colored link without an underline that opens WebViewActivity.
 * Registration is only submitted while the terms checkbox is ticked.
 */
package com.bm.sleep.activity.entry;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.sleep.R;
import com.bm.sleep.common.mvp.BaseActivity;
import com.bm.sleep.common.utils.IMEUtil;
import com.bm.sleep.common.utils.ToastMgr;
import com.bm.sleep.presenter.RegisterPresenter;
import com.bm.sleep.view.RegisterView;
import com.bm.sleep.widget.VerifyCode;

public class RegisterActivity extends BaseActivity<RegisterView, RegisterPresenter> implements RegisterView {

    /**
     * These view fields are not assigned in this class, so they must be filled in before init
     * reads text_web and before the click handlers read the others.
     */
    EditText etPhone;
    EditText etIvCode;
    VerifyCode ivCode;
    EditText etCode;
    TextView tvGetCode;
    EditText etPassword;
    EditText et_password_again;
    TextView text_web;
    CheckBox checkBox;
    /**
     * Created in init and used by getMsgCodeSucceed (start) and doDestroy (cancel), so init must
     * run before either of them.
     */
    private TimeCount time;


    public static Intent getLaunchIntent(Context context) {
        return new Intent(context, RegisterActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // 60000 ms in total with 1000 ms ticks gives about 60 onTick calls, each showing whole
        // seconds left; for example, 59000 ms left shows "59 s".
        time = new TimeCount(60000, 1000);
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.web));

        // Both spans cover the final 11 characters, so the string resource must be at least 11
        // characters long or the span start becomes negative.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF35B5AB")), spannableString.length() - 11, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        MyClickableSpan myClickableSpan = new MyClickableSpan("web");
        spannableString.setSpan(myClickableSpan, spannableString.length() - 11, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//开始和结束的位置
        text_web.setText(spannableString);
        text_web.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件
        text_web.setHighlightColor(Color.parseColor("#36969696"));//设置点击后高亮 背景颜色
    }

    /**
     * A click span that opens WebViewActivity on every click and draws no underline, so the color
     * comes only from the ForegroundColorSpan.
     */
    class MyClickableSpan extends ClickableSpan {
        private String content;

        public MyClickableSpan(String content) {
            super();
            this.content = content;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);//去除超链接的下划线
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(RegisterActivity.this, WebViewActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void doDestroy() {
        time.cancel();
    }

    @Override
    protected RegisterPresenter createPresenter() {
        return new RegisterPresenter();
    }

    /**
     * Click dispatch shared by the screen's views. The presenter receives the widgets themselves
     * rather than their text, so reading and checking the input happens there.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                presenter.getMsgCode(etPhone, etIvCode, ivCode);
                break;
            case R.id.tv_confirm:
                if (checkBox.isChecked()) {
                    presenter.registerUser(etPhone, etCode, etPassword, et_password_again);
                } else {
                    ToastMgr.show("请阅读并勾选相关服务条款和隐私政策");
                }
                break;
            case R.id.img_back:
                // Closes the input method for this view before finishing the screen.
                IMEUtil.closeIME(view, this);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void registerSucceed() {
        // Finishes so that going back from the profile screen does not return to registration.
        startActivity(UserMessageActivity.getLaunchIntent(this));
        finish();
    }

    @Override
    public void registerError() {
        ToastMgr.show("注册成功");
        finish();
    }

    @Override
    public void getMsgCodeSucceed() {
        // The countdown starts only after the presenter reports that the code was sent, so a
        // failed request leaves the button clickable.
        time.start();
        ToastMgr.show("验证码已经发送到手机，请注意查收");
    }

    /**
     * 计时器
     */
    private class TimeCount extends CountDownTimer {

        private TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tvGetCode.setText("重新获取验证码");
            tvGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is switched off on every tick and restored only in onFinish, so the
            // button stays disabled for the whole 60 seconds.
            tvGetCode.setClickable(false);
            tvGetCode.setText(String.valueOf(millisUntilFinished / 1000) + " s");
        }
    }
}
