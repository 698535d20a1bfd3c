/*
 * Feeds a ListView or GridView with one icon and name per AppInfo entry, reusing row views as the
 * list scrolls. setinfo swaps the whole list, and the adapter itself never sends a change
 * notification.
 */
package com.bm.sleep.common.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.sleep.R;
import com.bm.sleep.common.beans.AppInfo;

import java.util.List;

/**
 * Icons and names of the installed app stores.
 */
public class PingfenAdapter extends BaseAdapter {
    private Activity context;
    private List<AppInfo> info;

    public PingfenAdapter(Activity context, List<AppInfo> info) {
        this.context = context;
        this.info = info;
    }

    public void setinfo(List<AppInfo> info) {
        // Only the reference is replaced; the caller must call notifyDataSetChanged for the view
        // to redraw.
        this.info = info;
    }

    @Override
    public int getCount() {
        return info.size();
    }

    @Override
    public Object getItem(int position) {
        return info.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and only the first time is an item_pingfen layout
        // inflated.
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.item_pingfen, parent, false);
        }
        // Both views are looked up again on every call, because no holder caches them on the row.
        ImageView img_icon = convertView.findViewById(R.id.img_icon);
        TextView text_name = convertView.findViewById(R.id.text_name);
        img_icon.setImageDrawable(info.get(position).getAppIcon());
        text_name.setText(info.get(position).getAppName());
        return convertView;
    }
}
