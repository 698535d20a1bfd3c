package com.bm.sleep.common.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class IMEUtil {


	/**
	 * 打开输入法面板 如果输入法打开则关闭 如果输入法关闭则打开
	 */
	public static void openIME(EditText editText, Context mContext) {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 如果输入法在窗口上已经显示，则隐藏，反之则显示
		imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
		// Its hide flag HIDE_IMPLICIT_ONLY spares the keyboard that SHOW_FORCED has just shown, so the
		// toggle only opens one that showSoftInput could not.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
	/**
	 * 关闭软件盘
	 */
	public static void closeIME(View view, Context mContext) {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

		if (imm != null) {
			// getWindowToken is null while the view is not attached to a window.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

}
