/*
 * Base activity for the MVP screens. onCreate inflates the subclass layout, creates and attaches
 * its presenter, registers with ActivityManager, binds views with ButterKnife, reports app start
 * to PushAgent, and then calls init. onResume and onPause report to MobclickAgent. onDestroy
 * undoes that setup: it dismisses the loading dialog, unbinds the views, detaches the presenter,
 * unregisters from ActivityManager and calls doDestroy. Subclasses supply the layout id, the
 * presenter and the init and doDestroy hooks, and the loading dialog backs showLoading and
 * hideLoading here and in BaseFragment.
 */
package com.bm.sleep.common.mvp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bm.sleep.common.utils.ActivityManager;
import com.bm.sleep.common.utils.LogUtils;
import com.bm.sleep.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public abstract class BaseActivity<V extends IBaseView, T extends BasePresenter<V>> extends AppCompatActivity implements IBaseView{

    private Unbinder binder;
    protected T presenter;
    private LoadingDialog loadingDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView runs before ButterKnife.bind so the views exist when they are bound, and
        // init runs last so it can use both the bound views and the attached presenter.
        setContentView(getLayoutId());
        presenter=createPresenter();
        ActivityManager.getAppManager().addActivity(this);
        // createPresenter may return null for a screen without one; the unchecked cast to V
        // requires the subclass to implement its own view interface.
        if (presenter!=null)
            presenter.attachView((V) this);
        loadingDialog=new LoadingDialog(this);
        binder = ButterKnife.bind(this);
        PushAgent.getInstance(this).onAppStart();
        init(savedInstanceState);
    }

    protected abstract int getLayoutId();
    protected abstract T createPresenter();
    protected abstract void init(Bundle bundle);


    @Override
    protected void onResume() {
        super.onResume();
        // onResume and onPause report each visible period of this activity to MobclickAgent as a
        // matching pair of calls.
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown runs roughly in reverse of setup, and doDestroy runs last, after the presenter
        // has already been detached and set to null.
        if (loadingDialog!=null)
            loadingDialog.dismiss();
        if (binder!=null)
            binder.unbind();
        if (presenter!=null)
            presenter.detachView();
        // presenter is cleared after detach, so getPresenter returns null from then on.
        presenter=null;
        ActivityManager.getAppManager().finishActivity(this);
        doDestroy();
    }



    public T getPresenter() {
        return presenter;
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void showLoading() {
        // loadingDialog is created in onCreate, so showLoading and hideLoading must not be called
        // before onCreate.
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    protected abstract void doDestroy();

    /**
     * On M and later, the translucent flag added for KITKAT is cleared again and replaced by a
     * transparent status bar that the window draws, and then dark status bar icons are requested.
     */
    protected void setTranslucentStatusBar(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            setLightStatusBar();
        }
    }

    /*
    * 状态栏字体黑色
    * */
    protected void setLightStatusBar(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    protected void setStatusBarColor(int color){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(color);
        }
    }

    private boolean onCheck(){
        try {
            // 没有其它页面时重新打开启动页
            Class clas = Class.forName("com.bm.sleep.activity.entry.SplashActivity");
            if (ActivityManager.getAppManager().getActivitySize()==0 && !getClass().equals(clas)){
                if (getPackageManager().resolveActivity(new Intent(this,clas), PackageManager.MATCH_DEFAULT_ONLY)!=null){
                    startActivity(new Intent(this,clas));
                    finish();
                    return false;
                }else {
                    LogUtils.e("", "找不到指定的activity");
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            LogUtils.e("", "error : " + e.getLocalizedMessage());
        }
        return true;
    }
}
