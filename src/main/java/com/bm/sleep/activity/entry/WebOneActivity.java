/*
 * Reuses the activity_web layout to show the public ICP filing lookup site. It turns on JavaScript
 * and sets the header title, and the back control closes the screen.
 */
package com.bm.sleep.activity.entry;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bm.sleep.R;
import com.bm.sleep.common.mvp.BaseActivity;
import com.bm.sleep.common.mvp.BasePresenter;

public class WebOneActivity extends BaseActivity  {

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
        return null;
    }


    @Override
    protected void init(Bundle savedInstanceState) {

        // The title view is not a bound field, so it is found by id here and given the page title.
        TextView textView = findViewById(R.id.text_title);
        textView.setText("ICP备案信息");
        // JavaScript is enabled before loadUrl so that the page's scripts run on the first load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://beian.miit.gov.cn");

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
