package com.bm.sleep.common.Dialog;

import android.content.Context;

/**
 * 个人资料页的生日选择弹框，与注册时的UserDialog相同
 */
public class BirthdayDialog extends UserDialog {

    public BirthdayDialog(Context context) {
        super(context);
    }
}
