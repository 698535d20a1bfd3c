/*
 * Shows the user agreement and privacy policy page in a WebView. The title is set in code, the
 * page is loaded from a path under InwiseOkHttpUtil.IMAGE_URL, and img_back closes the activity.
 * No presenter is created.
 */
package com.bm.sleep.activity.entry;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bm.sleep.R;
import com.bm.sleep.common.mvp.BaseActivity;
import com.bm.sleep.common.mvp.BasePresenter;
import com.bm.sleep.common.utils.InwiseOkHttpUtil;

/**
 * User agreement and privacy policy: the same page as the agreement popup on first launch, with a
 * back button.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returns null because this page calls no presenter; everything happens in init.
        return null;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        TextView textView = findViewById(R.id.text_title);
        textView.setText("用户协议与隐私政策");
        WebView webView = findViewById(R.id.webView);
        // The address is the shared base URL with articles/protocol/protocol.html appended, so a
        // change to IMAGE_URL moves this page too.
        webView.loadUrl(InwiseOkHttpUtil.IMAGE_URL + "articles/protocol/protocol.html");
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void doDestroy() {

    }
}
