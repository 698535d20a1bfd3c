/*
 * Shows and edits the signed-in user's profile. On every resume it reads the cached UserInfo from
 * SharedPreferencesHelper and fills the phone, nickname, gender, age, height, weight and avatar
 * views. One toggle button switches between view mode and edit mode. In edit mode the sex, weight,
 * height and age rows open picker dialogs; their callbacks update both the labels and the pending
 * fields, which the toggle then hands to the presenter. Changing the avatar runs permissions, then
 * camera or gallery, then system crop, then presenter upload, and upload results reach the views
 * through mHandler; account deletion is a GET that clears preferences and opens login on success.
 */
package com.bm.sleep.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.bm.sleep.R;
import com.bm.sleep.activity.entry.LoginActivity;
import com.bm.sleep.common.Dialog.BirthdayDialog;
import com.bm.sleep.common.Dialog.OneDataDialog;
import com.bm.sleep.common.PopupWindow.DeleteUserWindow;
import com.bm.sleep.common.PopupWindow.TishiWindow;
import com.bm.sleep.common.beans.UserInfo;
import com.bm.sleep.common.mvp.BaseActivity;
import com.bm.sleep.common.utils.IMEUtil;
import com.bm.sleep.common.utils.InSdcardUtils;
import com.bm.sleep.common.utils.InwiseOkHttpUtil;
import com.bm.sleep.common.utils.InwiseUtils;
import com.bm.sleep.common.utils.SharedPreferencesHelper;
import com.bm.sleep.common.utils.ToastMgr;
import com.bm.sleep.presenter.UserInfoPresenter;
import com.bm.sleep.view.UserInfoView;
import com.bm.sleep.widget.AddPhotoPopupWindow;
import com.bm.sleep.widget.PicassoImageViewUtil;
import com.bm.sleep.widget.RoundImageView;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import butterknife.OnClick;
import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the dialog and popup listener interfaces so that picker results and popup button
 * clicks all come back into this activity.
 */
public class UserInfoActivity extends BaseActivity<UserInfoView, UserInfoPresenter> implements UserInfoView, BirthdayDialog.OnuserPasswordonClickListener, OneDataDialog.OnuserdonClickListener, View.OnClickListener {

    EditText editNickname;
    TextView editPhone, editSex, editAge, editWeight, editHeight;
    RoundImageView imagHread;
    RelativeLayout rel_delete;
    TextView textNext;
    /**
     * True from the first text_next tap until a successful save or the next onResume; the picker
     * rows ignore taps while it is false.
     */
    private boolean isEdit;
    private BirthdayDialog birthdayDialog;
    private OneDataDialog oneDataDialog;
    /**
     * Pending values that text_next submits together. onResume reseeds birthday and gender from
     * the cache, but weight and height are only ever set by the picker, so they hold null until a
     * pick is made.
     */
    private String birthday, weight, height;
    private int gender;
    /**
     * Message codes that upImageSucceed and upImageError post to mHandler.
     */
    private final static int MSG_UP_IMAGE_SUCCEED = 4001;
    private final static int MSG_UP_IMAGE_ERROR = 4002;

    /**
     * Request codes that onActivityResult matches: camera capture, gallery pick and crop.
     */
    private final static int FORM_TAKEPHOTOS = 11;
    private final static int FORM_ALBUM = 12;
    private final static int SCREENSHOT = 13;

    private AddPhotoPopupWindow addPhotoPopupWindow;
    private TishiWindow tishiWindow;
    private DeleteUserWindow deleteUserWindow;
    /**
     * takePhotoFile and takePhotoUri are set in requestCameraPermission and checked when the
     * camera result returns; shotPhotoFile and shotPhotoUri are set in startPhotoZoom and
     * shotPhotoFile is uploaded on the crop result.
     */
    private Uri takePhotoUri, shotPhotoUri;
    private File takePhotoFile, shotPhotoFile;

    /**
     * The boolean is stored under "type"; init hides the delete row when it is true.
     */
    public static Intent getLaunchIntent(Context mContext, boolean type) {
        Intent intent = new Intent(mContext, UserInfoActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // A missing extra defaults to false, so the delete row is shown.
        boolean type = getIntent().getBooleanExtra("type", false);
        if (type) {
            rel_delete.setVisibility(View.GONE);
        } else {
            rel_delete.setVisibility(View.VISIBLE);
        }
        // Both popups receive this activity as their click listener, so their buttons are handled
        // in onClick rather than onViewClicked.
        addPhotoPopupWindow = new AddPhotoPopupWindow(this, this);
        tishiWindow = new TishiWindow(this, this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read each time the screen returns to the foreground, including after the camera,
        // gallery and crop screens close, so the labels always reset to the cached profile.
        UserInfo user_info = (UserInfo) SharedPreferencesHelper.getObject(this, "user_info");
        if (user_info != null) {
            // Masks the middle four of eleven digits: the groups of 3, 4 and 4 digits become
            // $1****$2, so "12345678901" shows as "123****8901". A string with no such run of
            // digits is shown unchanged.
            editPhone.setText(user_info.getPhoneNo().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            if (!InwiseUtils.isStringEmpty(user_info.getNickname())) {
                editNickname.setText(user_info.getNickname());
            }
            birthday = user_info.getBirthday();
            gender = user_info.getGender();
            // The cached gender code maps 1 and 2 to the two labels; any other code, including 0,
            // shows the third label.
            if (user_info.getGender() == 1) {
                editSex.setText("男");
            } else if (user_info.getGender() == 2) {
                editSex.setText("女");
            } else {
                editSex.setText("保密");
            }
            if (!InwiseUtils.isStringEmpty(user_info.getBirthday())) {
                // The age is only the current year minus the birth year, with month and day
                // ignored. A ten-character value is taken as yyyy-MM-dd and its first four
                // characters are the year.
                if (user_info.getBirthday().length() == 10) {
                    String[] dates = {user_info.getBirthday().substring(0, 4), user_info.getBirthday().substring(5, 7), user_info.getBirthday().substring(8, 10)};
                    Calendar calendar = Calendar.getInstance();
                    editAge.setText(String.valueOf(calendar.get(Calendar.YEAR) - Integer.parseInt(dates[0])));
                } else {
                    // Other lengths are split on '-' and the first piece is used as the year. A
                    // non-numeric piece throws NumberFormatException, and nothing in this method
                    // catches it.
                    String[] dates = user_info.getBirthday().split("-");
                    Calendar calendar = Calendar.getInstance();
                    editAge.setText(String.valueOf(calendar.get(Calendar.YEAR) - Integer.parseInt(dates[0])));
                }

            }

            if (!InwiseUtils.isStringEmpty(user_info.getHeight())) {
                editHeight.setText(user_info.getHeight());
            }

            if (!InwiseUtils.isStringEmpty(user_info.getWeight())) {
                editWeight.setText(user_info.getWeight());
            }
            if (!InwiseUtils.isStringEmpty(user_info.getAvatar())) {
                // The avatar URL is IMAGE_URL followed by the userId, a slash and the stored
                // avatar file name.
                String imageUrl = InwiseOkHttpUtil.IMAGE_URL + user_info.getUserId() + "/" + user_info.getAvatar();
                PicassoImageViewUtil.loaderNetUseHeadImage(UserInfoActivity.this, imageUrl, imagHread, 210);
            } else {
                PicassoImageViewUtil.loaderRUseHeadImage(this, imagHread, R.mipmap.icon_my_touxiang, 210);
            }
        } else {
            PicassoImageViewUtil.loaderRUseHeadImage(this, imagHread, R.mipmap.icon_my_touxiang, 210);
        }
        // Every resume drops edit mode, so returning from the photo flow also leaves the nickname
        // locked and the button reset.
        closeAllEditText();
        isEdit = false;
        textNext.setText("编辑");
    }


    /**
     * Only the nickname is a typed field; the other values are TextViews that change only through
     * the dialogs.
     */
    private void closeAllEditText() {
        editTextable(editNickname, false);
    }

    private void openAllEditText() {
        editTextable(editNickname, true);
    }

    /**
     * Focusable, focusable-in-touch-mode and clickable are toggled together, so a locked field
     * gets neither taps nor keyboard focus.
     */
    private void editTextable(EditText editText, boolean b) {
        if (!b) {
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            editText.setClickable(false);
        } else {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.setClickable(true);
        }
    }

    private void setEndSelection(EditText editText) {
        editText.requestFocus();
        // Puts the cursor after the last character so typing appends to the existing nickname.
        editText.setSelection(editText.getText().toString().length());
    }


    @Override
    public void editUserInfoSucceed() {
        closeAllEditText();
        isEdit = false;
        textNext.setText("编辑");
    }

    @Override
    public void upImageSucceed() {
        // Goes through mHandler, which was built on the thread that created the activity, so the
        // view updates run there whichever thread the presenter calls from.
        mHandler.sendEmptyMessage(MSG_UP_IMAGE_SUCCEED);
    }

    @Override
    public void upImageError() {
        mHandler.sendEmptyMessage(MSG_UP_IMAGE_ERROR);
    }

    @Override
    public void okPasswrodClick(String birthday) {
        // The dialog text must split on ':' into exactly two parts. The trimmed second part
        // becomes the pending birthday, and its first '-' piece gives the age. Any other shape is
        // ignored, and parse errors are only logged.
        if (birthday != null) {
            try {
                String[] birthdays = birthday.split(":");
                if (birthdays.length == 2) {
                    String[] dates = birthdays[1].trim().split("-");
                    Calendar calendar = Calendar.getInstance();
                    editAge.setText(String.valueOf(calendar.get(Calendar.YEAR) - Integer.parseInt(dates[0])));
                    this.birthday = birthdays[1].trim();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void okelseClick(String sex, int index) {
        // index is the mode passed to OneDataDialog in onViewClicked: 0 for sex, 1 for weight and
        // 2 for height. The value is the trimmed text after the single ':'.
        if (sex != null) {
            try {
                String[] sexs = sex.split(":");
                if (sexs.length == 2) {
                    switch (index) {
                        case 2:
                            editHeight.setText(sexs[1].trim());
                            height = sexs[1].trim();
                            break;
                        case 1:
                            editWeight.setText(sexs[1].trim());
                            weight = sexs[1].trim();
                            break;
                        case 0:
                            // Only the two exact labels change gender (1 or 2); any other choice
                            // leaves both gender and the label untouched.
                            if (sexs[1].trim().equals("男")) {
                                editSex.setText("男");
                                gender = 1;
                            } else if (sexs[1].trim().equals("女")) {
                                editSex.setText("女");
                                gender = 2;
                            }

                            break;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void requestPermission(View v) {
        // Requests storage management and phone state together. The photo popup opens at the
        // bottom of v only when every permission is granted, and InSdcardUtils.init runs first so
        // that the image directory is ready.
        XXPermissions.with(this)
                .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                .permission(Permission.READ_PHONE_STATE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            InSdcardUtils.init();
                            addPhotoPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // Only a permanent denial shows a toast; an ordinary denial does nothing.
                        if (never) {
                            ToastMgr.show("该功能无法使用，请先开启存储权限");
                        }
                    }
                });
    }

    private void requestCameraPermission() {
        XXPermissions.with(this)
                .permission(Permission.CAMERA)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            InSdcardUtils.init();
                            // Add for take picture
                            takePhotoFile = new File(InSdcardUtils.IN_IMAGE_DIR + File.separator + "take_" + System.currentTimeMillis() + ".jpg");
                            Intent startCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            if (Build.VERSION.SDK_INT >= 24) {
                                // On API 24 and above a content URI from FileProvider is used,
                                // together with a read grant; its authority must match a
                                // FileProvider the app declares. Older versions pass a plain file
                                // URI.
                                takePhotoUri = FileProvider.getUriForFile(UserInfoActivity.this, "com.bm.sleep.fileprovider", takePhotoFile);//自己定义的provider，给资源进行一层封装
                                startCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                            } else {
                                takePhotoUri = Uri.fromFile(takePhotoFile);
                            }
                            // The camera app writes the full image to this URI instead of
                            // returning a thumbnail; the camera result case then checks that the
                            // file exists.
                            startCamera.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoUri);
                            startActivityForResult(startCamera, FORM_TAKEPHOTOS);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            ToastMgr.show("该功能无法使用，请先开启存储权限");
                        }
                    }
                });
    }

    /**
     * ButterKnife routes these ids here. The sex, weight, height and age rows only open their
     * pickers while isEdit is true.
     */
    @OnClick({R.id.img_back, R.id.text_next, R.id.rel_heard, R.id.rel_qrcode, R.id.rel_sex, R.id.text_signOut,
            R.id.rel_age, R.id.rel_height, R.id.rel_weight, R.id.rel_password_edit, R.id.text_cancel})
    public void onViewClicked(View view) {
        String nickname;
        switch (view.getId()) {
            case R.id.img_back:
                // The keyboard is only closed in edit mode, where the nickname field could have
                // focus.
                if (isEdit)
                    IMEUtil.closeIME(view, UserInfoActivity.this);
                finish();
                break;
            case R.id.rel_qrcode:
                startActivity(UserCodeActivity.getLaunchIntent(this));
                break;
            case R.id.rel_sex:
                if (isEdit) {
                    oneDataDialog = new OneDataDialog(this, 0);
                    oneDataDialog.setOnuseronClickListener(this);
                    oneDataDialog.show();
                }
                break;
            case R.id.rel_weight:
                if (isEdit) {
                    oneDataDialog = new OneDataDialog(this, 1);
                    oneDataDialog.setOnuseronClickListener(this);
                    oneDataDialog.show();
                }
                break;
            case R.id.rel_height:
                if (isEdit) {
                    oneDataDialog = new OneDataDialog(this, 2);
                    oneDataDialog.setOnuseronClickListener(this);
                    oneDataDialog.show();
                }
                break;
            case R.id.rel_password_edit:
                startActivity(EditPasswordActivity.getLaunchIntent(this));
                break;
            case R.id.rel_delete:
                // The delete popup reports to onClick, where its text_signOut button triggers
                // deleteuser.
                deleteUserWindow = new DeleteUserWindow(this, this);
                deleteUserWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rel_age:
                if (isEdit) {
                    birthdayDialog = new BirthdayDialog(this);
                    birthdayDialog.setOnuserPasswordonClickListener(this);
                    birthdayDialog.show();
                }
                break;
            case R.id.rel_heard:
                // If either permission is already granted, the request starts at once. Otherwise
                // tishiWindow explains the request first, and its confirm button (text_signOut)
                // calls requestPermission.
                if (XXPermissions.isGranted(this, Permission.MANAGE_EXTERNAL_STORAGE) || XXPermissions.isGranted(this, Permission.READ_PHONE_STATE)) {
                    requestPermission(view);
                } else {
                    tishiWindow.setText(Permission.MANAGE_EXTERNAL_STORAGE);
                    tishiWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.text_next:
                // The second tap validates and saves; the first tap in the else branch enters edit
                // mode.
                if (isEdit) {
                    nickname = editNickname.getText().toString();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String selectText = birthday;
                    Date date = new Date();
                    boolean back;
                    try {
                        // Today's date and any later date are rejected. A birthday that is missing
                        // or does not parse is only logged, so nothing is saved and edit mode stays
                        // on.
                        back = sdf.parse(selectText).getTime() >= date.getTime() ? true : false;//是否选择大于今天的日期
                        if (back) {
                            ToastMgr.show("请填写正确生日信息");
                        } else {
                            // Edit mode stays on until the presenter calls editUserInfoSucceed.
                            presenter.onEditUserInfo(nickname, gender, birthday, weight, height);
                        }
                    } catch (ParseException | NullPointerException e) {
                        e.printStackTrace();
                    }
                } else {
                    isEdit = true;
                    textNext.setText("完成");
                    openAllEditText();
                    // Focuses the nickname with the cursor at its end, ready for typing.
                    setEndSelection(editNickname);
                }
                break;
            case R.id.text_signOut:
                // Here text_signOut is tishiWindow's confirm button; it only acts while that
                // window is showing.
                if (tishiWindow.isShowing()) {
                    tishiWindow.dismiss();
                    requestPermission(view);
                }
                break;
            case R.id.text_cancel:
                if (tishiWindow.isShowing()) {
                    tishiWindow.dismiss();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View view) {
        // This check must come first because the delete popup's confirm button shares the id
        // text_signOut with tishiWindow. While the delete popup is open, any click closes it, only
        // text_signOut deletes the account, and nothing else is handled.
        if (deleteUserWindow != null && deleteUserWindow.isShowing()) {
            deleteUserWindow.dismiss();
            if (view.getId() == R.id.text_signOut) {
                deleteuser();
            }
            return;
        }
        // The two photo-source buttons in addPhotoPopupWindow: the camera goes through its
        // permission request, and the gallery launches straight away.
        if (view.getId() == R.id.addphoto_by_takephoto_ll) {
            requestCameraPermission();
        } else if (view.getId() == R.id.addphoto_by_album_ll) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, FORM_ALBUM);
        } else if (view.getId() == R.id.text_cancel) {
            if (tishiWindow.isShowing()) {
                tishiWindow.dismiss();
            }
        } else if (view.getId() == R.id.text_signOut) {
            if (tishiWindow.isShowing()) {
                tishiWindow.dismiss();
                requestPermission(view);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case FORM_TAKEPHOTOS:
                // The camera result only counts if the output file actually exists, so a cancelled
                // capture never reaches crop. The popup is dismissed either way.
                if (resultCode == RESULT_OK && takePhotoFile != null && takePhotoFile.exists() && takePhotoUri != null) {
                    startPhotoZoom(takePhotoUri);
                }
                if (addPhotoPopupWindow.isShowing()) {
                    addPhotoPopupWindow.dismiss();
                }
                break;
            case FORM_ALBUM:
                if (data != null && resultCode == RESULT_OK) {
                    startPhotoZoom(data.getData());
                }
                if (addPhotoPopupWindow.isShowing()) {
                    addPhotoPopupWindow.dismiss();
                }
                break;
            case SCREENSHOT://截图后会返回这里
                //根据shotPhotoFile来定位截图后的图片文件
                if (resultCode == RESULT_OK) {
                    // The cropped image is already in shotPhotoFile, so the upload uses that file
                    // and ignores data.
                    presenter.onUpImage(shotPhotoFile);
                }
                break;
        }
    }

    /**
     * 开启截图Intent
     */
    private void startPhotoZoom(Uri uri) {
        // Launches the system crop action on the given image and asks it to write the result to a
        // new file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The empty target file is created before launching. If creation fails, a toast is shown
        // and crop is never started.
        shotPhotoFile = new File(InSdcardUtils.IN_IMAGE_DIR + File.separator + "shot_" + System.currentTimeMillis() + ".jpg");
        if (!shotPhotoFile.exists()) {
            try {
                shotPhotoFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                ToastMgr.show("存储空间不够或者未开启读写存储空间权限");
                return;
            }
        }
        // shotPhotoFile is kept in a field because onActivityResult uploads it when SCREENSHOT
        // returns.
        shotPhotoUri = Uri.fromFile(shotPhotoFile);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");//允许剪裁
        // Equal aspect values ask for a square crop.
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 3);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // The output size comes from a dimension resource in pixels, passed as a float.
        intent.putExtra("outputX", getResources().getDimension(R.dimen.dimen_135));// 图片的大小
        intent.putExtra("outputY", getResources().getDimension(R.dimen.dimen_135));// 图片的大小
        // With return-data false, the cropped image is not in the result Intent but only in the
        // EXTRA_OUTPUT file.
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shotPhotoUri);// 指定图片的输出地址
        startActivityForResult(intent, SCREENSHOT);// 当调用这个方法图片会移动到指定的地址
    }


    /**
     * Handles upload results from the presenter; both cases hide the loading indicator before
     * showing their toast.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_UP_IMAGE_SUCCEED:
                    hideLoading();
                    ToastMgr.show("更新头像成功");
                    // The avatar name is re-read from the cache; if it is empty, the old image
                    // stays on screen.
                    UserInfo user_info = (UserInfo) SharedPreferencesHelper.getObject(UserInfoActivity.this, "user_info");
                    if (!InwiseUtils.isStringEmpty(user_info.getAvatar())) {
                        String imageUrl = InwiseOkHttpUtil.IMAGE_URL + user_info.getUserId() + "/" + user_info.getAvatar();
                        PicassoImageViewUtil.loaderNetUseHeadImage(UserInfoActivity.this, imageUrl, imagHread, 210);
                    }
                    break;
                case MSG_UP_IMAGE_ERROR:
                    hideLoading();
                    ToastMgr.show("更新头像失败");
                    break;
            }
        }
    };


    public void deleteuser() {
        // Sends a GET to the URL from InwiseOkHttpUtil.getDeleteUser. The callbacks give separate
        // toasts for a network error, an unexpected codeId and unreadable JSON.
        String url = InwiseOkHttpUtil.getDeleteUser(this);
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastMgr.show("错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        //成功返回 codeId 1
                        try {
                            JSONObject jsonObject1 = new JSONObject(response);
                            int code = jsonObject1.getInt("codeId");
                            // Only codeId 1 counts as success. Preferences are cleared before the
                            // login screen starts, so login opens with no cached user.
                            if (code == 1) {
                                hideLoading();
                                ToastMgr.show("您的账号已注销，感谢您的使用");
                                logout();
                                startActivity(LoginActivity.getLaunchIntent(UserInfoActivity.this));
                            } else {
                                ToastMgr.show("失败");
                            }
                        } catch (JSONException e) {
                            ToastMgr.show("异常");
                            e.printStackTrace();
                        }

                    }
                });
    }

    private void logout() {
        // Delegates to SharedPreferencesHelper.clear, which also removes the cached "user_info"
        // that onResume reads.
        SharedPreferencesHelper.clear(this);
    }

    @Override
    protected void doDestroy() {
        
    }
}
