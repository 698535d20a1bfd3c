/*
 * Screen for changing the password. ButterKnife binds three EditText fields and routes back, next
 * and forgot-password clicks to onViewClicked, which chooses the action by view id. Next hands the
 * three fields themselves to the presenter, so reading and checking their text happens there.
 * chanagePasswordSucceed, the ChanagePasswordView callback, shows a toast and closes the screen.
 */
package com.bm.sleep.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.bm.sleep.R;
import com.bm.sleep.activity.entry.FindPasswordActivity;
import com.bm.sleep.common.mvp.BaseActivity;
import com.bm.sleep.common.utils.IMEUtil;
import com.bm.sleep.common.utils.ToastMgr;
import com.bm.sleep.presenter.ChanagePasswordPresenter;
import com.bm.sleep.view.ChanagePasswordView;

/**
 * 修改密码
 *
 */
public class EditPasswordActivity extends BaseActivity<ChanagePasswordView, ChanagePasswordPresenter> implements ChanagePasswordView {

    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.et_queren_password)
    EditText etQuerenPassword;

    /**
     * Builds an explicit intent with no extras; the caller starts it.
     */
    public static Intent getLaunchIntent(Context context) {
        return new Intent(context, EditPasswordActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_password;
    }

    @Override
    protected ChanagePasswordPresenter createPresenter() {
        return new ChanagePasswordPresenter();
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void doDestroy() {

    }

    @OnClick({R.id.img_back, R.id.text_next, R.id.tv_forgetpassword})
    public void onViewClicked(View view) {
        // Any id not listed here matches no case and does nothing.
        switch (view.getId()) {
            case R.id.img_back:
                IMEUtil.closeIME(view, this);
                finish();
                break;
            case R.id.text_next:
                // The views are passed rather than their strings, so the presenter reads whatever
                // text they hold at click time.
                presenter.chanagePassword(etPassword, etNewPassword, etQuerenPassword);
                break;
            case R.id.tv_forgetpassword:
                startActivity(FindPasswordActivity.getLaunchIntent(this, 1));
                // Finishing after starting the find-password screen takes this one off the back
                // stack, so going back from there does not return here.
                finish();
                break;
        }
    }


    @Override
    public void chanagePasswordSucceed() {
        ToastMgr.show("修改密码成功");
        finish();
    }
}
