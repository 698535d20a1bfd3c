/*
 * Builds a full-screen dimmed popup that explains why a permission is requested. It offers two
 * text actions forwarded to the caller's listener, and a touch on the root dismisses it. setText
 * picks the explanation by comparing the given permission name with three Android permission
 * constants.
 */
package com.bm.sleep.common.PopupWindow;

import android.Manifest;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bm.sleep.R;

public class TishiWindow extends PopupWindow {
    private TextView text_cancel;
    private TextView text_signOut,text_tishi;
    public TishiWindow(Activity context,View.OnClickListener mOnClickListener) {
        LayoutInflater inflater=context.getLayoutInflater();
        View view= inflater.inflate(R.layout.window_tishi, null);
        text_signOut = (TextView) view.findViewById(R.id.text_signOut);
        text_cancel = (TextView) view.findViewById(R.id.text_cancel);
        // This text is replaced only by setText; otherwise it keeps the layout's default content.
        text_tishi = (TextView) view.findViewById(R.id.text_tishi);
        text_signOut.setOnClickListener(mOnClickListener);
        text_cancel.setOnClickListener(mOnClickListener);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x60000000));
        // Touches that no child consumes dismiss the popup, and returning true consumes them.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                TishiWindow.this.dismiss();
                return true;
            }
        });
    }
    /**
     * Switching on a String compares with equals, so the argument must be the exact permission
     * constant string. A null argument throws NullPointerException.
     */
    public void setText(String bluetooth){
        switch (bluetooth){
            case Manifest.permission.BLUETOOTH_SCAN:
                text_tishi.setText("　　小in健康需要您授权获取蓝牙相关信息\n1.打开蓝牙权限\n2.手机位置功能权限\n3.查找附近设备权限，以便于设备连接");
                break;
            case Manifest.permission.MANAGE_EXTERNAL_STORAGE:
                text_tishi.setText("　　小in健康需要您同意获取以下手机权限\n1.文件管理权限\n2.手机设备信息权限，以便于获取相册文件用于头像和头像上传功能");
                break;
            case Manifest.permission.CAMERA:
                text_tishi.setText("　　小in健康需要获取您手机的照相机权限，以便于扫一扫-添加好友");
                break;
            // Any other permission leaves the text unchanged, showing either the layout default or
            // the last explanation set.
            default:
                break;
        }
    }
}
