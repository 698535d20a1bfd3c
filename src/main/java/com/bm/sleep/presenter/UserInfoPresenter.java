/*
 * Edits the profile by comparing the form values with the UserInfo cached under "user_info" in
 * SharedPreferences. Only fields that changed go into the request. The oldInfo field carries the
 * updated cached copy from onEditUserInfo to onEditUserInfoSucceed, which writes it back only
 * after the server accepts the edit. Avatar upload goes separately through upImage.
 */
package com.bm.sleep.presenter;

import com.bm.sleep.common.beans.UserInfo;
import com.bm.sleep.common.mvp.BasePresenter;
import com.bm.sleep.common.utils.InwiseUtils;
import com.bm.sleep.common.utils.SharedPreferencesHelper;
import com.bm.sleep.common.utils.ToastMgr;
import com.bm.sleep.model.UserInfoModel;
import com.bm.sleep.view.UserInfoView;

import java.io.File;

public class UserInfoPresenter extends BasePresenter<UserInfoView> implements UserInfoModel.ICallBacke {
    private UserInfoModel model;
    /**
     * Updated in place as changes are detected. It is saved back to preferences only in
     * onEditUserInfoSucceed.
     */
    private UserInfo oldInfo;

    @Override
    protected void onViewAttached() {
        model = new UserInfoModel(this, getContext());
    }

    public void onEditUserInfo(String nickname, int genderPosition, String age, String weight, String height) {

        // A UserInfo must already be cached under this key, since its getters are called without a
        // null check.
        oldInfo = (UserInfo) SharedPreferencesHelper.getObject(getContext(), "user_info");
        UserInfo info = new UserInfo();
        int count = 0;
        info.setGender(genderPosition);
        // Empty inputs are skipped, so a field can be changed but not cleared. Example: nickname
        // equal to the cache and weight "60" against a cached "65" gives count 1, with only the
        // weight added.
        if (!InwiseUtils.isStringEmpty(nickname)) {
            if (InwiseUtils.isStringEmpty(oldInfo.getNickname()) || !oldInfo.getNickname().equals(nickname)) {
                info.setNickname(nickname);
                count++;
                oldInfo.setNickname(nickname);
            }
        }
        if (!InwiseUtils.isStringEmpty(age)) {
            if (InwiseUtils.isStringEmpty(oldInfo.getBirthday()) || !oldInfo.getBirthday().equals(age)) {
                info.setBirthday(age);
                count++;
                oldInfo.setBirthday(age);
            }
        }
        if (!InwiseUtils.isStringEmpty(weight)) {
            if (InwiseUtils.isStringEmpty(oldInfo.getWeight()) || !oldInfo.getWeight().equals(weight)) {
                info.setWeight(weight);
                count++;
                oldInfo.setWeight(weight);
            }
        }
        if (!InwiseUtils.isStringEmpty(height)) {
            if (InwiseUtils.isStringEmpty(oldInfo.getHeight()) || !oldInfo.getHeight().equals(height)) {
                info.setHeight(height);
                count++;
                oldInfo.setHeight(height);
            }
        }
        // A gender position of 0 is never counted as a change. Even so, the request already
        // carries genderPosition from the earlier setGender call.
        if (genderPosition != 0) {

            if (genderPosition != oldInfo.getGender()) {
                info.setGender(genderPosition);
                count++;
                oldInfo.setGender(genderPosition);
            }
        }

        // With nothing changed, no request is made: the view is told it succeeded straight away,
        // without the toast or the cache write.
        if (count > 0) {
            info.setUserId(oldInfo.getUserId());
            view.showLoading();
            model.editUserInfo(info);
        } else {
            view.editUserInfoSucceed();
        }
    }

    public void onUpImage(final File photo) {

        // A null or missing file is rejected with a toast before loading is shown.
        if (photo == null || !photo.exists()) {
            ToastMgr.show("更新图片失败");
            return;
        }
        view.showLoading();
        model.upImage(photo);
    }

    @Override
    public void onEditUserInfoSucceed() {
        view.hideLoading();
        ToastMgr.show("更新用户信息成功");
        SharedPreferencesHelper.putObject(getContext(), oldInfo, "user_info");
        view.editUserInfoSucceed();

    }

    @Override
    public void onEditUserInfoError(String error) {
        view.hideLoading();
        ToastMgr.show(error);
    }

    @Override
    public void onUpImageSucceed() {
        view.hideLoading();
        view.upImageSucceed();
    }

    @Override
    public void onUpImageError() {
        view.hideLoading();
        view.upImageError();
    }
}
