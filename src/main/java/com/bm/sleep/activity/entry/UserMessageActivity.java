/*
 * Profile setup screen. Gender, height, weight and birthday are chosen through UserelseDialog and
 * UserDialog, whose callbacks split "label:value" strings into fields and mark the matching icon
 * as selected. Confirm checks that all four are set and that the birthday is before now, copies
 * them into the UserInfo loaded in init, and passes it to UserPresenter. On success the updated
 * info is saved back, and the next screen depends on whether a Bluetooth address is already
 * stored.
 */
package com.bm.sleep.activity.entry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.sleep.R;
import com.bm.sleep.common.Dialog.UserDialog;
import com.bm.sleep.common.Dialog.UserelseDialog;
import com.bm.sleep.common.beans.UserInfo;
import com.bm.sleep.common.mvp.BaseActivity;
import com.bm.sleep.common.utils.SharedPreferencesHelper;
import com.bm.sleep.common.utils.ToastMgr;
import com.bm.sleep.presenter.UserPresenter;
import com.bm.sleep.view.UserView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 用户信息界面
 */

public class UserMessageActivity extends BaseActivity<UserView, UserPresenter> implements UserView, UserDialog.OnuserPasswordonClickListener, UserelseDialog.OnuserdonClickListener {
    TextView text_birth;
    TextView text_height;
    TextView text_weight;
    TextView text_gender;
    ImageView imgGender;
    ImageView imgHeight;
    ImageView imgWeight;
    ImageView imgBirth;


    private UserInfo info;
    /**
     * -1 means not chosen yet, which the confirm check relies on. The two recognized answers map
     * to 1 and 2, and any other text maps to 0.
     */
    private int gender = -1;
    /**
     * Stays null until the matching dialog reports a value, and confirm refuses to continue while
     * any of these is null.
     */
    private String height;
    private String weight;
    private String birthday;
    private UserDialog userDialog;
    private UserelseDialog userelseDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_message;
    }

    @Override
    protected UserPresenter createPresenter() {
        return new UserPresenter();
    }

    public static Intent getLaunchIntent(Context context) {
        return new Intent(context, UserMessageActivity.class);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // This object is changed on confirm and saved on success, so edits persist only after the
        // presenter reports success.
        info = (UserInfo) SharedPreferencesHelper.getObject(this, "user_info");

    }

    @Override
    protected void doDestroy() {

    }

    @Override
    public void okPasswrodClick(String birth) {
        if (birth != null) {
            String[] birthStr = birth.split(":");
            if (birthStr.length == 2) {
                birthday = birthStr[1].trim();
                text_birth.setText(birth);
                imgBirth.setBackgroundResource(R.mipmap.btn_birth_selected);
            }
        }
    }

    @Override
    public void okelseClick(String string, int flag) {
        if (string != null) {
            String[] eultStr = string.split(":");
            if (eultStr.length == 2) {
                switch (flag) {
                    case 0:
                        if (eultStr[1].trim().equals("男")) {
                            gender = 1;
                        } else if (eultStr[1].trim().equals("女")) {
                            gender = 2;
                        } else {
                            gender = 0;
                        }
                        text_gender.setText(string);
                        imgGender.setBackgroundResource(R.mipmap.btn_gender_selected);
                        break;
                    case 1:
                        weight = eultStr[1].trim();
                        text_weight.setText(string);
                        imgWeight.setBackgroundResource(R.mipmap.btn_weight_selected);
                        break;
                    case 2:
                        height = eultStr[1].trim();
                        text_height.setText(string);
                        imgHeight.setBackgroundResource(R.mipmap.btn_height_selected);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * A new dialog is created on every tap, replacing the earlier reference in the field.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_weight:
                userelseDialog = new UserelseDialog(this, 1);
                userelseDialog.setOnuseronClickListener(this);
                userelseDialog.show();
                break;
            case R.id.img_height:
                userelseDialog = new UserelseDialog(this, 2);
                userelseDialog.setOnuseronClickListener(this);
                userelseDialog.show();
                break;
            case R.id.img_gender:
                userelseDialog = new UserelseDialog(this, 0);
                userelseDialog.setOnuseronClickListener(this);
                userelseDialog.show();
                break;
            case R.id.text_sure:
                // The checks run in a fixed order, so only the first missing field is reported.
                if (gender == -1) {
                    ToastMgr.show("请选择您的性别(^_^)");
                    return;
                }
                if (height==null) {
                    ToastMgr.show("请选择您的身高(^_^)");
                    return;
                }
                if (weight == null) {
                    ToastMgr.show("请选择您的体重(^_^)");
                    return;
                }
                if(birthday==null){
                    ToastMgr.show("请选择您的生日(^_^)");
                    return;
                }
                //将获取的String 转换为 Date
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String dateStart = birthday;
                //获取当前时间 Date
                Date dateEnd = new Date();
                long start = 0;
                long end = 0;
                try {
                    start = sdf.parse(dateStart).getTime();
                    end = dateEnd.getTime();
                    // A birthday equal to or later than now is rejected. "2000-01-01" parses to a
                    // time before now, so flage is false and the update continues.
                    boolean flage = start < end ? false : true;
                    //比较，如果起始时间戳大于等于结束时间戳，flage=true
                    if (flage){
                        ToastMgr.show("请填写正确生日信息");
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Height and weight are stored as the trimmed strings from the dialog, not as
                // numbers.
                info.setGender(gender);
                info.setBirthday(birthday);
                info.setHeight(height);
                info.setWeight(weight);
                presenter.onUpdateUserInfo(info);
                break;
            case R.id.img_birth:
                userDialog = new UserDialog(this);
                userDialog.setOnuserPasswordonClickListener(this);
                userDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void updateUserInfoSucceed() {
        // Saved only after the server update succeeds, so a failed update leaves the stored
        // profile unchanged.
        SharedPreferencesHelper.putObject(this, info, "user_info");
        Object address = SharedPreferencesHelper.get(UserMessageActivity.this, "connect_bt_address", null);
        // With no saved connect_bt_address the user goes to the device list with 0, otherwise to
        // DeviceBindedActivity with 1. This activity does not finish itself in either case.
        if (address == null) {
            startActivity(DeviceListActivity.getLaunchIntent(this, 0));
        } else {
            startActivity(DeviceBindedActivity.getLaunchIntent(this, 1));
        }
    }
}
