package com.bm.sleep.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.sleep.R;
import com.bm.sleep.common.beans.MeasuredBean;

/**
 * Cells of the calendar dialog: blank cells before the 1st of the month (Sunday in the first
 * column), then one per day. Days with a record are coloured by score (good green, fair orange,
 * poor red, the same bands as the measure page's ring); days without one have grey text.
 */
public class RiliGridAdapter extends BaseAdapter {
    private Context context;
    private MeasuredBean data;
    private int width;
    /**
     * 1 heart rate, 2 breathing, 3 sleep
     */
    private int riliType = 1;

    /**
     * @param width dialog width; each cell is a square one seventh of it
     */
    public RiliGridAdapter(Context context, MeasuredBean data, int width) {
        this.context = context;
        this.data = data;
        this.width = width;
    }

    /**
     * @param data     each day's score in the month (made by getTrend and the like)
     * @param days     days in the month; cells follow the dates in data
     * @param riliType 1 heart rate, 2 breathing, 3 sleep
     */
    public void setBeanData(MeasuredBean data, int days, int riliType) {
        this.data = data;
        this.riliType = riliType;
    }

    @Override
    public int getCount() {
        if (data.getxValue() == null) {
            return 0;
        }
        return data.getDayweek() - 1 + data.getxValue().size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_rili, parent, false);
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width / 7));
        }
        TextView text_day = convertView.findViewById(R.id.text_day);
        int index = position - (data.getDayweek() - 1);
        if (index < 0) {
            text_day.setText("");
            text_day.setBackgroundColor(0x00000000);
            return convertView;
        }
        String day = data.getxValue().get(index);
        int score = data.getValue().get(day);
        text_day.setText(day);
        if (score == 0) {
            text_day.setTextColor(0xFFB0B0B0);
            text_day.setBackgroundColor(0x00000000);
        } else {
            text_day.setTextColor(0xFFFFFFFF);
            text_day.setBackgroundColor(scoreColor(score));
        }
        return convertView;
    }

    private int scoreColor(int score) {
        int poor;
        int good;
        switch (riliType) {
            case 2:
                poor = 40;
                good = 71;
                break;
            case 3:
                poor = 51;
                good = 72;
                break;
            default:
                poor = 60;
                good = 75;
                break;
        }
        if (score < poor) {
            return 0xFFFF5C5D;
        } else if (score >= good) {
            return 0xFF00C88C;
        }
        return 0xFFFF9153;
    }
}
