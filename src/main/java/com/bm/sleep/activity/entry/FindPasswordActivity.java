/*
 * Runs the password-reset screen: the user requests a code sent to the phone, using the image
 * verification code, then submits the phone, that code and the new password twice. The EditTexts
 * themselves are handed to FindPasswordPresenter, which reports back through getMsgCodeSucceed and
 * findPasswordSucceed. A 60-second TimeCount locks the get-code button between requests and is
 * cancelled in doDestroy. The launch extra input decides whether the new password is also stored
 * locally.
 */
package com.bm.sleep.activity.entry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bm.sleep.R;
import com.bm.sleep.common.mvp.BaseActivity;
import com.bm.sleep.common.utils.IMEUtil;
import com.bm.sleep.common.utils.SharedPreferencesHelper;
import com.bm.sleep.common.utils.ToastMgr;
import com.bm.sleep.presenter.FindPasswordPresenter;
import com.bm.sleep.view.FindPasswordView;
import com.bm.sleep.widget.VerifyCode;

public class FindPasswordActivity extends BaseActivity<FindPasswordView, FindPasswordPresenter> implements FindPasswordView {
    @BindView(R.id.et_phone)
    EditText                etPhone;
    @BindView(R.id.et_ivCode)
    EditText                etIvCode;
    @BindView(R.id.et_code)
    EditText                etCode;
    @BindView(R.id.et_password)
    EditText                etPassword;
    @BindView(R.id.tv_get_code)
    TextView                tvGetCode;
    /**
     * Launch mode from the intent extra: only 1 saves the new password, and LoginActivity launches
     * with 0.
     */
    private int     input;
    @BindView(R.id.ivCode)
    VerifyCode      ivCode;
    @BindView(R.id.et_passwordagin)
    EditText    et_password_again;
    private TimeCount time;

    public static Intent getLaunchIntent(Context context, int input) {
        Intent intent = new Intent(context, FindPasswordActivity.class);
        intent.putExtra("input", input);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_password;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Falls back to 0 when the extra is missing, so in that case the password is not saved.
        input = getIntent().getIntExtra("input", 0);
        time = new TimeCount(60000, 1000); // 构造CountDownTimer对象
    }

    @Override
    protected void doDestroy() {
        // Cancelling keeps onTick and onFinish from touching tvGetCode after the screen is gone.
        time.cancel();
    }

    @Override
    protected FindPasswordPresenter createPresenter() {
        return new FindPasswordPresenter();
    }

    @Override
    public void findPasswordSucceed() {
        ToastMgr.show("密码修改成功");
        // Stores the new password under the "password" key only when the screen was launched with
        // input 1.
        if (input == 1) {
            SharedPreferencesHelper.put(this, "password", etPassword.getText().toString());
        }
        finish();
    }

    @Override
    public void getMsgCodeSucceed() {
        // The countdown starts only from this callback, so the button stays usable until the
        // presenter reports that a code was sent.
        time.start();
        ToastMgr.show("验证码已经发送到手机，请注意查收");
    }

    @OnClick({R.id.img_back, R.id.tv_get_code, R.id.tv_enter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                IMEUtil.closeIME(view, this);
                finish();
                break;
            case R.id.tv_get_code:
                presenter.getMsgCode(etPhone, etIvCode, ivCode);
                break;
            case R.id.tv_enter:
                presenter.findPassword(etPhone, etCode, etPassword, et_password_again);
                break;
        }
    }

    /*
 * 定义一个倒计时的内部类
 */
    private class TimeCount extends CountDownTimer {
        private TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Re-enables the button once the 60 seconds run out.
            tvGetCode.setText("重新获取验证码");
            tvGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            tvGetCode.setClickable(false);
            // Integer division truncates, so 59400 ms left shows "59 s". Clickable is set false on
            // every tick, so the button stays locked for the whole countdown.
            tvGetCode.setText(millisUntilFinished / 1000 + " s");
        }
    }
}
