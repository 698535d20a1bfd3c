package com.bm.sleep.common.Dialog;

import android.content.Context;

/**
 * 个人资料页的性别/体重/身高选择弹框，与注册时的UserelseDialog相同
 */
public class OneDataDialog extends UserelseDialog {

    public OneDataDialog(Context context, int type) {
        super(context, type);
    }
}
