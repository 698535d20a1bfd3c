/*
 * A bottom-aligned, full-width birthday picker. The DatePicker starts on today's date and allows
 * years from 1900 to the current year. The title mirrors every selection as "生日 : year-month-day",
 * and save hands that whole title string to the listener before dismissing. The back text and
 * outside touches close the dialog without a callback, which discards the selection.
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
import com.bm.sleep.widget.UserPicker.DatePicker;

import java.util.Calendar;

/**
 * 生日选择弹框
 */

public class UserDialog extends Dialog {
    private static int theme = R.style.mydialog;
    private Context context;
    private View view;
    private OnuserPasswordonClickListener passwordonClickListener;
    private TextView text_back, text_title, text_save;
    private DatePicker datePicker;

    public UserDialog(Context context) {
        super(context, theme);
        this.context = context;
        init();
    }

    public void init() {
        view = LayoutInflater.from(context).inflate(R.layout.user_pickerview_time, null);
        setContentView(view);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM); //显示在底部对齐
        dialogWindow.setWindowAnimations(R.style.mydialogAnimation);  // 添加动画效果
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full width with content height makes the picker span the bottom of the screen;
        // setAttributes below is what applies the changed params.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        text_back = this.findViewById(R.id.text_back);
        text_title = this.findViewById(R.id.text_title);
        text_save = this.findViewById(R.id.text_save);
        datePicker = this.findViewById(R.id.datePicker);
        Calendar calendar = Calendar.getInstance();
        int defaultYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January comes back as 0 and becomes 1, the 1–12 month
        // that the picker and the title use.
        int defaultMonth = calendar.get(Calendar.MONTH) + 1;
        int defaultDay = calendar.get(Calendar.DAY_OF_MONTH);
        datePicker.setDate(defaultYear, defaultMonth, defaultDay);
        // The title is filled in here so that saving without scrolling still returns today's date;
        // numbers are not zero-padded, so month 3 appears as "3".
        text_title.setText("生日" + " : " + defaultYear + "-" + defaultMonth + "-" + defaultDay);
        Calendar calendars = Calendar.getInstance();
        // The upper bound is the current year, so a future year cannot be picked.
        datePicker.setYear(1900, calendars.get(Calendar.YEAR));
        datePicker.setOnDateSelectedListener(new DatePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                // Each selection overwrites the title, and the title is the only place this class
                // keeps the chosen date.
                text_title.setText("生日" + " : " + year + "-" + month + "-" + day);
            }
        });
        text_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the full title text, including the "生日 : " prefix, rather
                // than separate year, month and day values, so the caller has to parse it.
                passwordonClickListener.okPasswrodClick(text_title.getText().toString());
                dismiss();
            }
        });
        text_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // An ACTION_DOWN beyond the view by more than 10 on the left, top or right, or 20 at
            // the bottom, closes the dialog; every touch is consumed.
            if (event.getX() < -10 || event.getY() < -10
                    || event.getX() >= view.getWidth() + 10 || event.getY() >= view.getHeight() + 20)
                dismiss();
        }
        return true;
    }

    public void setOnuserPasswordonClickListener(OnuserPasswordonClickListener passwordonClickListener) {
        this.passwordonClickListener = passwordonClickListener;
    }

    public interface OnuserPasswordonClickListener {
        void okPasswrodClick(String pata);
    }
}
