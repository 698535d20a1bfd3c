package com.bm.sleep.common.Dialog;

import android.content.Context;
import android.widget.TextView;

import com.bm.sleep.R;

/**
 * 固件升级中退出确认弹框：与解除绑定弹框同样的两个按钮，确定时回调 onMakeSure
 */
public class OtaQuitDialog extends UnBindDialog {

    public OtaQuitDialog(Context context) {
        super(context);
        ((TextView) findViewById(R.id.text_message)).setText("固件正在升级，退出将中断升级，确定退出吗？");
        ((TextView) findViewById(R.id.text_sure)).setText("退出");
    }
}
