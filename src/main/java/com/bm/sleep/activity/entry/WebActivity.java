/*
 * Shows a fixed policy web page in a WebView and closes the screen when the back control is
 * tapped. The screen has no presenter and no cleanup work.
 */
package com.bm.sleep.activity.entry;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bm.sleep.R;
import com.bm.sleep.common.mvp.BaseActivity;
import com.bm.sleep.common.mvp.BasePresenter;

public class WebActivity extends BaseActivity  {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.img_back)
    LinearLayout img_back;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created for this screen.
        return null;
    }


    @Override
    protected void init(Bundle savedInstanceState) {

        // JavaScript stays at the WebView default, which is off, so the page loads without running
        // its scripts.
        webView.loadUrl("https://www.umeng.com/page/policy");

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Nothing to release here.
     */
    @Override
    protected void doDestroy() {

    }


}
