package com.bm.sleep.common.Dialog;

import android.content.Context;
import android.widget.TextView;

import com.bm.sleep.R;

/**
 * Confirms quitting during a firmware upgrade: the same two buttons as the unbind dialog;
 * confirming calls onMakeSure.
 */
public class OtaQuitDialog extends UnBindDialog {

    public OtaQuitDialog(Context context) {
        super(context);
        ((TextView) findViewById(R.id.text_message)).setText("固件正在升级，退出将中断升级，确定退出吗？");
        ((TextView) findViewById(R.id.text_sure)).setText("退出");
    }
}
