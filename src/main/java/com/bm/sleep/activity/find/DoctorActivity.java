/*
 * Static page whose only behaviour is closing on img_back. getLaunchIntent builds the intent that
 * opens it, carrying one boolean extra.
 */
package com.bm.sleep.activity.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bm.sleep.R;
import com.bm.sleep.common.mvp.BaseActivity;
import com.bm.sleep.common.mvp.BasePresenter;

/**
 * Doctor page, opened by "next doctor" on the Jieyou page.
 */
public class DoctorActivity extends BaseActivity {

    public static Intent getLaunchIntent(Context context, boolean needStartDemo) {
        Intent intent = new Intent(context, DoctorActivity.class);
        // The boolean is stored under the key "type", so a reader must use getBooleanExtra with
        // that key.
        intent.putExtra("type", needStartDemo);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctor;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returns null: this page has no presenter, and init only sets the back listener.
        return null;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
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
