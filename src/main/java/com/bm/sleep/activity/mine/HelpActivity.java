package com.bm.sleep.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bm.sleep.R;
import com.bm.sleep.common.mvp.BaseActivity;
import com.bm.sleep.common.mvp.BasePresenter;
import com.bm.sleep.common.utils.InwiseUtils;
import com.bm.sleep.common.utils.SharedPreferencesHelper;

public class HelpActivity extends BaseActivity {


    @BindView(R.id.webview)
    WebView webview;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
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
        // Holds the stored version string, or null when none was saved.
        String version = (String) SharedPreferencesHelper.get(this,"sf_version", (String)null);
        if (version != null && version.startsWith("V")) {

            // Strips every "V" and then compares each dotted part as a number. For example,
            // "V1.0.2" becomes "1.0.2", which is at or below "1.0.3" and loads 4111.html. A higher
            // value, a missing value, or one without the prefix loads 4112.html.
            if (InwiseUtils.compareVersion(version.replace("V",""), "1.0.3") <= 0) {
                webview.loadUrl("file:///android_asset/4111.html");
            }else {
                webview.loadUrl("file:///android_asset/4112.html");
            }

        } else {
            webview.loadUrl("file:///android_asset/4112.html");
        }

    }


    @OnClick({R.id.img_back})
    public void setoncliked(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();

                break;

        }
    }


    public static Intent getLaunchIntent(Context context) {
        return new Intent(context, HelpActivity.class);
    }

}
