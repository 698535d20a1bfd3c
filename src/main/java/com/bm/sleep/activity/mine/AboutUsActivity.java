/*
 * Shows the app's version name from InwiseUtils.getVersionName, prefixed with "版本 ", and closes on
 * img_back. It uses no presenter.
 */
package com.bm.sleep.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bm.sleep.R;
import com.bm.sleep.common.mvp.BaseActivity;
import com.bm.sleep.common.mvp.BasePresenter;
import com.bm.sleep.common.utils.InwiseUtils;

/**
 * About us: app name and version.
 */
public class AboutUsActivity extends BaseActivity {

    public static Intent getLaunchIntent(Context context) {
        // Takes no extras: the page reads nothing from its intent.
        return new Intent(context, AboutUsActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.text_version)).setText("版本 " + InwiseUtils.getVersionName(this));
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
