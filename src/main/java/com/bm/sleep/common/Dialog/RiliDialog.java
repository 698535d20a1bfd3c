/*
 * Shows a calendar grid for a MeasuredBean through RiliGridAdapter, using the width passed to the
 * constructor, and reports taps on days that hold a nonzero measured value. The grid begins with
 * blank cells up to the month's first weekday, so the tap handler turns a grid position into a
 * zero-based day index before it looks up the value and calls onGridviewListener. setData replaces
 * the bean in both the adapter and the field that the click handler reads, which keeps the two in
 * step.
 */
package com.bm.sleep.common.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bm.sleep.R;
import com.bm.sleep.common.adapter.RiliGridAdapter;
import com.bm.sleep.common.beans.MeasuredBean;

/**
 * 日历弹框
 */
public class RiliDialog extends Dialog {
    private static int theme = R.style.dialog;
    private Context context;
    private View view;
    private GridView gridview_list;
    private RiliGridAdapter adapter;
    /**
     * Cell width handed to the adapter; it is read only once, when init builds the adapter.
     */
    private int width;
    private MeasuredBean data;


    public RiliDialog(Context context, int width, MeasuredBean data) {
        super(context, theme);
        this.context = context;
        this.width = width;
        this.data = data;
        init();
    }

    public void init() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_rili, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        gridview_list = this.findViewById(R.id.gridview_list);
        adapter = new RiliGridAdapter(context, data, width);
        gridview_list.setAdapter(adapter);
        gridview_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cells before the first weekday of the month are blank
                if (position+1 >= data.getDayweek()) {
                    // The day index is position - dayweek + 1: with dayweek 3, position 2 gives
                    // index 0 and positions 0 and 1 were rejected above. The x value at that index
                    // is the key for the value lookup, and a zero value makes the tap do nothing.
                    if ((data.getValue().get(data.getxValue().get(position - data.getDayweek() + 1)) != 0)) {
                        // The listener gets the zero-based day index, not the grid position, and
                        // it must have been set through setListener before any tap.
                        listener.OnListener(position - data.getDayweek() + 1);
                    }
                }
            }
        });
    }

    //设置数据
    public void setData(MeasuredBean data,int type,int riliType) {
        // The field is updated as well as the adapter because the click handler reads this field
        // for its day offset and value lookups.
        this.data = data;
        adapter.setBeanData(data,type,riliType);
        adapter.notifyDataSetChanged();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (event.getX() < -10 || event.getY() < -10
                    || event.getX() >= view.getWidth() + 10 || event.getY() >= view.getHeight() + 20) {
                dismiss();
            }
        }
        return true;
    }


    /**
     * Set through setListener and null until then; every accepted grid tap calls it.
     */
    private RiliDialog.onGridviewListener listener;

    public void setListener(RiliDialog.onGridviewListener listener) {
        this.listener = listener;
    }

    public interface onGridviewListener {
        void OnListener(int wifilist);
    }
}
