/*
 * Shows a full-screen popup with a half-transparent dark background that offers album and
 * take-photo choices. The caller's listener handles those two rows. The cancel row, or any touch
 * on the root view that the rows do not take, closes the popup without reaching that listener.
 */
package com.bm.sleep.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.bm.sleep.R;

public class AddPhotoPopupWindow extends PopupWindow{
	private RelativeLayout addphoto_by_album_ll;
	private RelativeLayout addphoto_by_takephoto_ll;
	private RelativeLayout cancel_ll;
	
	/**
	 * The same listener receives both choice rows, so the caller must tell them apart by the
	 * clicked view's id.
	 */
	public AddPhotoPopupWindow(Activity context,OnClickListener mOnClickListener) {
		View view = context.getLayoutInflater().inflate(R.layout.add_photo_popupwindow, null);
		
		// 实例化
		addphoto_by_album_ll = (RelativeLayout) view.findViewById(R.id.addphoto_by_album_ll);
		addphoto_by_takephoto_ll = (RelativeLayout) view.findViewById(R.id.addphoto_by_takephoto_ll);
		cancel_ll = (RelativeLayout) view.findViewById(R.id.cancel_ll);
		
		
		// 设置点击监听事件
		addphoto_by_album_ll.setOnClickListener(mOnClickListener);
		addphoto_by_takephoto_ll.setOnClickListener(mOnClickListener);
		cancel_ll.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		


		// 设置弹出窗体的View
		this.setContentView(view);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可获取焦点
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.PopupBootomAnimation);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x80000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// 触摸弹出框的View即销毁弹出框
		view.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes the touch. Rows with click listeners take touches that
				// land on them, so this mostly fires for taps on the dimmed area outside them.
				dismiss();
				return true;
			}
		});
	}

}
