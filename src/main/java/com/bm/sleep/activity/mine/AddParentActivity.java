/*
 * Lets the user look up another user by phone number and then send that user a request with a
 * remark. The lookup goes through the main presenter. Its reply arrives in findUserSucceed, which
 * switches between the found-user panel and the not-found text and stores the result. Sending goes
 * through a second presenter, attached in init and detached in doDestroy. The add click uses the
 * userInfo saved by the last lookup.
 */
package com.bm.sleep.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bm.sleep.R;
import com.bm.sleep.common.beans.UserInfo;
import com.bm.sleep.common.mvp.BaseActivity;
import com.bm.sleep.common.utils.IMEUtil;
import com.bm.sleep.common.utils.InwiseUtils;
import com.bm.sleep.common.utils.ToastMgr;
import com.bm.sleep.presenter.AddParentPresenter;
import com.bm.sleep.presenter.AddParentSecondPresenter;
import com.bm.sleep.view.AddParentSecondView;
import com.bm.sleep.view.AddParentView;

/**
 * Adds a friend: step one finds the user by phone number, step two sends a friend request with a
 * note (on the same page). type 0: typed in; type 1: phone number from a scanned code, looked up on
 * opening.
 */
public class AddParentActivity extends BaseActivity<AddParentView, AddParentPresenter> implements AddParentView, AddParentSecondView {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.text_no_find)
    TextView textNoFind;
    @BindView(R.id.lay_user)
    LinearLayout layUser;
    @BindView(R.id.text_name)
    TextView textName;
    @BindView(R.id.text_phone)
    TextView textPhone;
    @BindView(R.id.et_remark)
    EditText etRemark;

    /**
     * Handles the send step; it is attached in init and detached in doDestroy, which ties its
     * lifetime to this activity.
     */
    private AddParentSecondPresenter secondPresenter;
    /**
     * Result of the last lookup, or null when that lookup found nobody.
     */
    private UserInfo userInfo;

    public static Intent getLaunchIntent(Context context, int type, String phone) {
        Intent intent = new Intent(context, AddParentActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("phone", phone);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_parent;
    }

    @Override
    protected AddParentPresenter createPresenter() {
        return new AddParentPresenter();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        secondPresenter = new AddParentSecondPresenter();
        secondPresenter.attachView(this);
        // type 1 means the phone number arrived with the intent: it is shown in the input and
        // looked up at once, without a tap on text_find. Any other type, including a missing extra
        // (default 0), waits for the user.
        if (getIntent().getIntExtra("type", 0) == 1) {
            String phone = getIntent().getStringExtra("phone");
            etPhone.setText(phone);
            presenter.onFindUser(phone);
        }
    }

    @Override
    protected void doDestroy() {
        secondPresenter.detachView();
    }

    @OnClick({R.id.img_back, R.id.text_find, R.id.text_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                // The keyboard is closed before finishing or searching, so it does not stay open
                // over the result or the previous screen.
                IMEUtil.closeIME(view, this);
                finish();
                break;
            case R.id.text_find:
                IMEUtil.closeIME(view, this);
                presenter.onFindUser(etPhone.getText().toString().trim());
                break;
            case R.id.text_add:
                // Sends the id of the user from the last lookup together with the trimmed remark.
                secondPresenter.onAddUser(userInfo.getUserId(), etRemark.getText().toString().trim());
                break;
        }
    }

    @Override
    public void findUserSucceed(UserInfo info) {
        userInfo = info;
        if (info == null) {
            layUser.setVisibility(View.GONE);
            textNoFind.setVisibility(View.VISIBLE);
            return;
        }
        textNoFind.setVisibility(View.GONE);
        layUser.setVisibility(View.VISIBLE);
        // The name falls back to the phone number when the nickname is empty, so a user without a
        // nickname shows the phone number in both rows.
        textName.setText(InwiseUtils.isStringEmpty(info.getNickname()) ? info.getPhoneNo() : info.getNickname());
        textPhone.setText(info.getPhoneNo());
    }

    @Override
    public void addUserSucceed() {
        // On success the page closes, so no second request is sent from it.
        ToastMgr.show("好友申请已发送");
        finish();
    }
}
