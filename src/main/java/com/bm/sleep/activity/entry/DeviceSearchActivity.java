/*
 * Shows a device-search screen whose DiffuseView animation starts as soon as the activity is set
 * up, and tapping the next image opens DeviceListActivity. The bound views and click handlers are
 * wired by DeviceSearchActivity_ViewBinding.
 */
package com.bm.sleep.activity.entry;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bm.sleep.R;
import com.bm.sleep.common.mvp.BaseActivity;
import com.bm.sleep.common.mvp.BasePresenter;
import com.bm.sleep.widget.DiffuseView.DiffuseView;

public class DeviceSearchActivity extends BaseActivity {
    @BindView(R.id.diffuseView)
    DiffuseView mDiffuseView;
    @BindView(R.id.text_schedule)
    TextView text_schedule;
    @BindView(R.id.img_next)
    ImageView imageView_next;

    @Override
    protected BasePresenter createPresenter() {
        // Returns null, so this screen runs without a presenter.
        return null;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mDiffuseView.startAnim();
    }

    @Override
    protected void doDestroy() {

    }

    @OnClick(R.id.text_schedule)
    public void setText() {
    }

    @OnClick(R.id.img_next)
    public void setIntent() {
        // Each tap starts a new DeviceListActivity on top, leaving this screen on the back stack.
        Intent intent = new Intent(this, DeviceListActivity.class);
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_search;
    }
}
