/*
 * Shows the user agreement page in a WebView and reports the user's choice through onMakeSure
 * codes: 0 for decline, 1 for accept, and 2 or 3 when MyClickableSpan handles a tap tagged "web"
 * or "webyoumen". The dialog cannot be cancelled and has no touch override, so its two buttons are
 * the only ways to close it.
 */
package com.bm.sleep.common.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.bm.sleep.R;
import com.bm.sleep.common.utils.InwiseOkHttpUtil;

/**
 * 用户协议
 */

public class XieyiDialog extends Dialog {
    private static int theme = R.style.dialog;
    private Context context;
    private View view;
    private OnButtonClickListener listener;
    private WebView webView;
    private Window window = null;

    public XieyiDialog(Context context) {
        super(context, theme);
        this.context = context;
        init();
    }

    public void init() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_xieyi_out, null);
        // The lookup runs on the inflated view, so it works even before setContentView.
        webView = view.findViewById(R.id.web);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // The page path is appended directly to InwiseOkHttpUtil.IMAGE_URL, with no separator
        // added here.
        webView.loadUrl(InwiseOkHttpUtil.IMAGE_URL + "articles/protocol/protocol.html");
        // Keep link navigation inside the WebView instead of opening the system browser
        webView.setWebViewClient(new WebViewClient() {
            @Override public boolean shouldOverrideUrlLoading(WebView view, String request) {
                view.loadUrl(request);
                // Returning true tells the WebView that the host handled the URL; loading it here
                // keeps the navigation inside this view.
                return true;
            }
        });
        Button button1 = findViewById(R.id.btn_no);
        Button button2 = findViewById(R.id.btn_yes);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decline closes the dialog before notifying the listener, while accept notifies
                // it first and then closes.
                dismiss();
                listener.onMakeSure(0);
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMakeSure(1);
                dismiss();
            }
        });
    }

    class MyClickableSpan extends ClickableSpan {
        /**
         * A tag matched in onClick: only "web" and "webyoumen" produce codes, and any other string
         * does nothing.
         */
        private String content;

        public MyClickableSpan(String content) {
            this.content = content;
        }

        @Override public void updateDrawState(TextPaint ds) {
            // 设置没有下划线
            ds.setUnderlineText(false);
        }

        @Override public void onClick(View widget) {
            switch (content) {
                case "web":
                    // Codes 2 and 3 come through the same onMakeSure as the button codes 0 and 1,
                    // so the listener must tell all four apart.
                    listener.onMakeSure(2);
                    break;
                case "webyoumen":
                    listener.onMakeSure(3);
                    break;
            }
        }
    }


    public void setListener(XieyiDialog.OnButtonClickListener listener) {
        this.listener = listener;
    }

    public interface OnButtonClickListener {
        void onMakeSure(int type);
    }


}
