/*
 * Handles sign-in: the user enters a phone and password and must tick the agreement box, then
 * LoginPresenter performs the login and calls loginSucceed to move on to MainActivity. If the box
 * is unticked, a LoginxieyiWindow pops up instead, and a btn_yes click handled in onClick ticks
 * the box and closes it. The screen also links to registration, password recovery and a web view.
 * It toggles password visibility, shows a clear icon while the password has text, and turns the
 * back key into a press-twice-to-exit action.
 */
package com.bm.sleep.activity.entry;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bm.sleep.R;
import com.bm.sleep.common.PopupWindow.LoginxieyiWindow;
import com.bm.sleep.common.mvp.BaseActivity;
import com.bm.sleep.common.utils.ActivityManager;
import com.bm.sleep.common.utils.ToastMgr;
import com.bm.sleep.presenter.LoginPresenter;
import com.bm.sleep.view.LoginView;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity<LoginView, LoginPresenter> implements LoginView, View.OnClickListener {
    @BindView(R.id.et_phone)
    EditText            etPhone;
    @BindView(R.id.et_password)
    EditText            etPassword;
    @BindView(R.id.img_clear)
    ImageView           img_clear;
    @BindView(R.id.cbDisplayPassword)
    CheckBox            cbDisplayPassword;
    /**
     * Time of the last back press in milliseconds. Starting at 0 puts the first press in the toast
     * branch.
     */
    private long     exitTime = 0;//记录时间
    @BindView(R.id.text_xieyi)
    TextView         text_xieyi;
    @BindView(R.id.checkB)
    CheckBox         checkB;
    private LoginxieyiWindow loginxieyiWindow;

    public static Intent getLaunchIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initListener();
    }


    private void initListener() {
        // The activity itself is passed in, and its onClick handles the window's btn_yes.
        loginxieyiWindow = new LoginxieyiWindow(this, this);
        cbDisplayPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switches between visible and masked text without clearing it, and each branch
                // puts the cursor at the end of the existing text.
                if (isChecked) {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD); //显示密码
                    etPassword.setSelection(etPassword.getText().length());
                } else {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD); //隐藏密码
                    etPassword.setSelection(etPassword.getText().length());
                }
            }
        });
        checkB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void loginSucceed() {
        // Passes 2 to MainActivity and finishes, so going back from the main screen does not
        // return to login.
        startActivity(MainActivity.getLaunchIntent(this, 2));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super stops the default back action from closing this
        // screen, and exit decides what happens instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exit() {
        // Exits only if the previous press was within 2000 ms. Presses at 10000 and 11500 differ
        // by 1500, which exits. Presses at 10000 and 12500 differ by 2500, which shows the toast
        // again and resets exitTime.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastMgr.show("再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            ActivityManager.getAppManager().appExit();
        }
    }

    @OnClick({R.id.img_clear, R.id.tv_register, R.id.tv_forgetpassword, R.id.tv_login, R.id.text_xieyi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_clear:
                // Clearing the text also fires onTextChanged, which hides this icon.
                etPassword.setText("");
                break;
            case R.id.tv_register:
                startActivity(RegisterActivity.getLaunchIntent(this));
                break;
            case R.id.tv_forgetpassword:
                startActivity(FindPasswordActivity.getLaunchIntent(this, 0));
                break;
            case R.id.text_xieyi:
                startActivity(new Intent(this, WebViewActivity.class));
                break;
            case R.id.tv_login:
                // The login is sent only with the agreement box ticked. Otherwise the popup is
                // shown centred and nothing is sent.
                if (checkB.isChecked()) {
                    presenter.login(etPhone, etPassword);
                } else {
                    loginxieyiWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                }

                break;
        }
    }

    /**
     * Called by the TextWatcher that LoginActivity_ViewBinding puts on the password field, once
     * for every change. The clear icon shows only while the text is non-empty.
     */
    public void onTextChanged(CharSequence text) {
        if (text.toString().length() > 0) {
            img_clear.setVisibility(View.VISIBLE);
        } else {
            img_clear.setVisibility(View.GONE);
        }
    }

    /**
     * 检查权限是否已经授予
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        int REQUEST_CODE = 1;
        String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
        List<String> permissionList = new ArrayList<>();
        permissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != (PackageManager.PERMISSION_GRANTED)) {
                permissionList.add(permissions[i]);
            }
        }
        // Requests only the permissions still missing, and the result comes back with request code
        // 1.
        if (permissionList.size() > 0) {
            //权限还没有授予，需要在这里写申请权限的代码
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), REQUEST_CODE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yes:
                // Ticking the box here lets the next login tap reach the presenter.
                checkB.setChecked(true);
                loginxieyiWindow.dismiss();
                break;
        }
    }

    @Override
    protected void doDestroy() {

    }
}
