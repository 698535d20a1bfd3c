/*
 * Collects the password for a Wi‑Fi network whose name is set through setData, checks its length,
 * and passes the name, the password and the server IP to OnWifiClickListener. A failed check shows
 * a toast and keeps the dialog open. Cancel and outside touches close it silently, and back and
 * the framework's outside-touch cancel are off.
 */
package com.bm.sleep.common.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.sleep.common.constants.InwiseConstants;
import com.bm.sleep.R;
import com.bm.sleep.common.utils.ToastMgr;

public class WifiDialog extends Dialog {
    private static int theme = R.style.dialog;
    private Context context;
    private View view;
    private OnWifiClickListener listener;
    private TextView wifi_name, text_sure;
    private EditText wifi_password, wifi_ip;

    public WifiDialog(Context context) {
        super(context, theme);
        this.context = context;
        init();
    }

    public void init() {
        view = LayoutInflater.from(context).inflate(R.layout.wifi_dialog, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        wifi_name = this.findViewById(R.id.wifi_name);
        text_sure = this.findViewById(R.id.text_sure);
        TextView text_cancel = this.findViewById(R.id.text_cancel);
        wifi_password = this.findViewById(R.id.wifi_password);
        wifi_ip = this.findViewById(R.id.wifi_ip);
        // The field is filled in from NETTY_SERVER_IP when the dialog is built.
        wifi_ip.setText(InwiseConstants.NETTY_SERVER_IP);
        text_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order, so only one toast appears: empty first, then fewer than
                // 8 characters, then more than 15. Lengths 8 to 15 pass; 7 characters gives
                // "输入密码太短" and 16 gives the over-15 message.
                if (TextUtils.isEmpty(wifi_password.getText())) {
                    ToastMgr.show("请输入密码");
                } else if (wifi_password.length() < 8) {
                    ToastMgr.show("输入密码太短");
                }else if(wifi_password.getText().toString().length() >15){
                    ToastMgr.show("路由器的密码长度不能超过15个字符，请更换其他路由器");
                } else {
                    // The ip argument is read from NETTY_SERVER_IP, not from the wifi_ip field's
                    // text. The listener must be set before a valid password is submitted.
                    listener.okPasswrodClick(wifi_name.getText().toString(), wifi_password.getText().toString(), InwiseConstants.NETTY_SERVER_IP);
                    // The dialog closes only after a successful check, so the user can fix a
                    // rejected password in place.
                    dismiss();
                }
            }
        });
        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (event.getX() < -10 || event.getY() < -10
                    || event.getX() >= view.getWidth() + 10 || event.getY() >= view.getHeight() + 20)
                dismiss();
        }
        return true;
    }

    /**
     * Safe to call right after construction because init has already found the views. Clearing the
     * password stops an earlier entry from being submitted for a different network.
     */
    public void setData(String wifiname) {
        wifi_name.setText(wifiname);
        wifi_password.setText("");
    }

    public void setOnWifiClickListener(OnWifiClickListener listener) {
        this.listener = listener;
    }

    public interface OnWifiClickListener {
        void okPasswrodClick(String wifiname, String password, String ip);
    }
}
