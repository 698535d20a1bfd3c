/*
 * Shows the user's profile card. init reads the cached UserInfo, fills in the phone number and
 * nickname, loads an avatar from the server or a default image, and draws a QR code from the phone
 * number. When no user info is stored, only the default avatar is set. init reads the view fields
 * declared at the end of the class, so they must be set before it runs.
 */
package com.bm.sleep.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.sleep.R;
import com.bm.sleep.common.beans.UserInfo;
import com.bm.sleep.common.mvp.BaseActivity;
import com.bm.sleep.common.mvp.BasePresenter;
import com.bm.sleep.common.utils.InwiseUtils;
import com.bm.sleep.common.utils.SharedPreferencesHelper;
import com.bm.sleep.widget.PicassoImageViewUtil;
import com.bm.sleep.widget.RoundImageView;
import com.bm.sleep.common.utils.InwiseOkHttpUtil;

public class UserCodeActivity extends BaseActivity {
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_code;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The object stored under "user_info" is cast to UserInfo; a null result takes the
        // fallback branch.
        UserInfo userInfo = (UserInfo) SharedPreferencesHelper.getObject(UserCodeActivity.this, "user_info");
        if (userInfo != null) {
            textPhone.setText(userInfo.getPhoneNo());
            // A blank nickname shows a placeholder text instead of an empty label.
            if (!InwiseUtils.isStringEmpty(userInfo.getNickname())) {
                textName.setText(userInfo.getNickname());
            } else {
                textName.setText("未设置");
            }
            if (!InwiseUtils.isStringEmpty(userInfo.getAvatar())) {
                // The avatar URL is IMAGE_URL, then the user id, a slash and the avatar file name.
                PicassoImageViewUtil.loaderNetUseHeadImage(UserCodeActivity.this, InwiseOkHttpUtil.IMAGE_URL + userInfo.getUserId() + "/" + userInfo.getAvatar(), roundImageView, 210);
            } else {
                PicassoImageViewUtil.loaderRUseHeadImage(UserCodeActivity.this, roundImageView, R.mipmap.icon_my_touxiang, 210);
            }
            // The QR code encodes the phone number, with 300, 300 passed to createQRImage. It is
            // drawn only when user info exists, so without it the image stays unset.
            Bitmap logoBitmap = InwiseUtils.createQRImage(userInfo.getPhoneNo(), 300, 300);
            imgQrcode.setImageBitmap(logoBitmap);
        }else {
            PicassoImageViewUtil.loaderRUseHeadImage(UserCodeActivity.this, roundImageView, R.mipmap.icon_my_touxiang, 210);
        }
    }

    public static Intent getLaunchIntent(Context mContext) {
        return new Intent(mContext, UserCodeActivity.class);
    }
    /**
     * Takes no View, so the caller cannot pass which view was tapped; it only closes the screen.
     */
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void doDestroy() {

    }
    RoundImageView roundImageView;
    TextView textName;
    TextView textPhone;
    ImageView imgQrcode;
}
