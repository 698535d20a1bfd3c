/*
 * Shows the result of device binding: setData picks a success or failure title, and two optional
 * error lines are shown with text or hidden. Views are looked up once in init, which the
 * constructor calls, so the setters work as soon as the dialog exists.
 */
package com.bm.sleep.common.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bm.sleep.R;

/**
 * Device binding result dialog: a title and two lines of text.
 */
public class BindDialog extends Dialog {
    /**
     * The theme is static because it is passed to super() before any instance field is available.
     */
    private static int theme = R.style.dialog;
    private Context context;
    private TextView text_title, tv_error1, tv_error2;

    public BindDialog(Context context) {
        super(context, theme);
        this.context = context;
        init();
    }

    public void init() {
        // Inflating with a null parent means the layout's root layout params are not applied until
        // setContentView attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bind, null);
        setContentView(view);
        // Touching outside does not close the dialog, so it closes only through the confirm button
        // or back.
        setCanceledOnTouchOutside(false);
        text_title = findViewById(R.id.text_title);
        tv_error1 = findViewById(R.id.tv_error1);
        tv_error2 = findViewById(R.id.tv_error2);
        findViewById(R.id.text_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * true when binding succeeded, false when it failed.
     */
    public void setData(boolean succeed) {
        // The title is the only view that setData changes; the error lines keep whatever the
        // setters left in them.
        text_title.setText(succeed ? "绑定成功" : "绑定失败");
    }

    public void setTvError1(String error) {
        // The line is made visible before its text is set, so calling hideTvError1 earlier does
        // not keep a later error hidden.
        tv_error1.setVisibility(View.VISIBLE);
        tv_error1.setText(error);
    }

    public void hideTvError1() {
        tv_error1.setVisibility(View.GONE);
    }

    public void setTvError2(String error) {
        tv_error2.setVisibility(View.VISIBLE);
        tv_error2.setText(error);
    }

    public void hideTvError2() {
        tv_error2.setVisibility(View.GONE);
    }
}
