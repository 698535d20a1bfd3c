/*
 * Builds a full-screen popup that slides in from the bottom with a grid of apps. Tapping an app
 * passes this app's package name and the chosen app's package name to a registered callback, then
 * closes the popup. The list starts empty and is filled by setinfo, which replaces it and
 * refreshes the adapter. The click handler reads the field at tap time, so it sees the list from
 * the latest setinfo. The callback is set through the method that is also named OnclickInterface.
 */
package com.bm.sleep.common.PopupWindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bm.sleep.R;
import com.bm.sleep.common.adapter.PingfenAdapter;
import com.bm.sleep.common.beans.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class PingfenWindow extends PopupWindow {
    private TextView text_cancel;
    private GridView gridview;
    private PingfenAdapter pingfenAdapter;
    /**
     * Must be set through OnclickInterface before a grid tap, because putdata is called on it
     * without a null check.
     */
    private OnclickInterface onclickInterface;
    /**
     * Starts empty, so the grid shows nothing until setinfo supplies a list.
     */
    private List<AppInfo> info = new ArrayList<>();
    public PingfenWindow(final Activity context) {
        LayoutInflater inflater=context.getLayoutInflater();
        View view= inflater.inflate(R.layout.window_pingfen, null);
        text_cancel = (TextView) view.findViewById(R.id.text_cancel_p);
        gridview = view.findViewById(R.id.gridview_p);
        pingfenAdapter = new PingfenAdapter(context, info);
        gridview.setAdapter(pingfenAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String s = context.getPackageName();
                // position indexes the current list; it is the same list the adapter received in
                // setinfo.
                String appPackageName = info.get(position).getPackageName();
                // The popup closes after the callback returns, so the callback runs while the
                // popup is still shown.
                onclickInterface.putdata(s,appPackageName);
                PingfenWindow.this.dismiss();
            }
        });
        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingfenWindow.this.dismiss();
            }
        });
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // Uses the bottom popup animation style when showing and dismissing.
        this.setAnimationStyle(R.style.PopupBootomAnimation);
        this.setBackgroundDrawable(new ColorDrawable(0x60000000));
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                PingfenWindow.this.dismiss();
                return true;
            }
        });
    }

    /**
     * Replaces the list reference rather than copying, then tells the adapter to redraw from the
     * new list.
     */
    public void setinfo(List<AppInfo> infos) {
        info = infos;
        pingfenAdapter.setinfo(info);
        pingfenAdapter.notifyDataSetChanged();
    }

    public interface OnclickInterface {
        /**
         * The first argument is the host app's package and the second is the picked app's package.
         */
        void putdata(String packageName, String appPackageName);
    }

    /**
     * Registers the receiver of putdata; a later call replaces the earlier receiver.
     */
    public void OnclickInterface(OnclickInterface onclickInterface) {
        this.onclickInterface = onclickInterface;
    }
}
