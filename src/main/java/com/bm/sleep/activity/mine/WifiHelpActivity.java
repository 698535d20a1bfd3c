/*
 * Shows a help page bundled in the app's assets in a WebView: getLaunchIntent opens the screen,
 * init loads the page and setoncliked closes it.
 */
package com.bm.sleep.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.bm.sleep.R;
import com.bm.sleep.common.mvp.BaseActivity;
import com.bm.sleep.common.mvp.BasePresenter;

public class WifiHelpActivity extends BaseActivity {
    WebView webview;
    public static Intent getLaunchIntent(Context context) {
        Intent intent = new Intent(context, WifiHelpActivity.class);
        return intent;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifihelp;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void doDestroy() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        webview.loadUrl("file:///android_asset/4113.html");
    }
    public void setoncliked() {
        finish();
    }
}
