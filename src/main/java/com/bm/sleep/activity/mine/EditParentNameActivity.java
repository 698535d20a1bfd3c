/*
 * Lets the user change the remark for one friend. init reads friendId from the intent. text_next
 * sends that id and the trimmed text from et_nickname to the presenter. On success a toast is
 * shown and the page closes.
 */
package com.bm.sleep.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.bm.sleep.R;
import com.bm.sleep.common.mvp.BaseActivity;
import com.bm.sleep.common.utils.IMEUtil;
import com.bm.sleep.common.utils.ToastMgr;
import com.bm.sleep.presenter.SetNickNamePresenter;
import com.bm.sleep.view.SetNickNameView;

/**
 * Edits a friend's note.
 */
public class EditParentNameActivity extends BaseActivity<SetNickNameView, SetNickNamePresenter> implements SetNickNameView {

    @BindView(R.id.et_nickname)
    EditText etNickname;

    /**
     * Id of the friend whose remark is changed; it is passed unchanged to onSetNickName.
     */
    private int friendId;

    public static Intent getLaunchIntent(Context context, int type, int friendId) {
        Intent intent = new Intent(context, EditParentNameActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("friendId", friendId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_parent_name;
    }

    @Override
    protected SetNickNamePresenter createPresenter() {
        return new SetNickNamePresenter();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // A missing extra gives 0, which is then sent as the friend id.
        friendId = getIntent().getIntExtra("friendId", 0);
    }

    @Override
    protected void doDestroy() {

    }

    @OnClick({R.id.img_back, R.id.text_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                // The keyboard is closed before leaving so it does not stay over the previous
                // screen.
                IMEUtil.closeIME(view, this);
                finish();
                break;
            case R.id.text_next:
                // The text is trimmed first, so surrounding spaces never reach the presenter; an
                // entry of only spaces is sent as an empty string.
                presenter.onSetNickName(friendId, etNickname.getText().toString().trim());
                break;
        }
    }

    @Override
    public void setNickNameSucceed() {
        ToastMgr.show("修改备注成功");
        finish();
    }
}
