/*
 * One bottom-aligned picker dialog serves three profile fields, chosen by the constructor's type:
 * 0 gender, 1 weight in kg, 2 height in cm. The type is passed to HourAndMinutePicker.setdata,
 * picks the starting title, and decides how each selected string is formatted into the title. Save
 * sends the title text and the type to the listener and then dismisses. Back and outside touches
 * close the dialog without a callback.
 */
package com.bm.sleep.common.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bm.sleep.R;
import com.bm.sleep.widget.UserPicker.HourAndMinutePicker;

/**
 * 用户基本信息的设置
 */

public class UserelseDialog extends Dialog {
    private static int theme = R.style.mydialog;
    private Context context;
    private View view;
    private OnuserdonClickListener onClickListener;
    private TextView text_back, text_title, text_save;
    private HourAndMinutePicker datePicker;
    /**
     * Fixed at construction. Any value other than 0–2 leaves the title as the layout sets it, and
     * selections then never update it.
     */
    private int type;

    public UserelseDialog(Context context, int type) {
        super(context, theme);
        this.context = context;
        this.type = type;
        init();
    }

    public void init() {
        view = LayoutInflater.from(context).inflate(R.layout.user_pickerview_else, null);
        setContentView(view);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM); //显示在底部对齐
        dialogWindow.setWindowAnimations(R.style.mydialogAnimation);  // 添加动画效果
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        text_back = this.findViewById(R.id.text_back);
        text_title = this.findViewById(R.id.text_title);
        text_save = this.findViewById(R.id.text_save);
        datePicker = this.findViewById(R.id.datePicker);
        // These starting titles show before any selection and are what save returns if the user
        // never moves the picker: "男", "60kg" or "160cm".
        switch (type) {
            case 0:
                text_title.setText("性别" + " : " + "男");
                break;
            case 1:
                text_title.setText("体重" + " : " + "60kg");
                break;
            case 2:
                text_title.setText("身高" + " : " + 160 + "cm");
                break;
        }
        // The same type goes to the picker, so its content and the title formatting below always
        // refer to the same field.
        datePicker.setdata(type);
        datePicker.setOnTimeSelectedListener(new HourAndMinutePicker.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(String datas) {
                // For example, type 1 with a picked "65" gives "体重 : 65kg"; type 0 uses the string
                // as it is, with no unit.
                switch (type) {
                    case 0:
                        text_title.setText("性别" + " : " + datas);
                        break;
                    case 1:
                        text_title.setText("体重" + " : " + datas + "kg");
                        break;
                    case 2:
                        text_title.setText("身高" + " : " + datas + "cm");
                        break;
                }
            }
        });
        text_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller gets the formatted title, including the label and unit, along with
                // type so it can tell which field changed.
                onClickListener.okelseClick(text_title.getText().toString(), type);
                dismiss();
            }
        });
        text_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without a callback, so any selection shown in the title is dropped.
                dismiss();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The same margin check as the other dialogs: beyond 10 on the left, top or right, or
            // 20 at the bottom, closes the dialog.
            if (event.getX() < -10 || event.getY() < -10
                    || event.getX() >= view.getWidth() + 10 || event.getY() >= view.getHeight() + 20)
                dismiss();
        }
        return true;
    }

    public void setOnuseronClickListener(OnuserdonClickListener listener) {
        this.onClickListener = listener;
    }

    public interface OnuserdonClickListener {
        void okelseClick(String str, int text);
    }
}
