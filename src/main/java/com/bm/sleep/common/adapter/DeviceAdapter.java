/*
 * Lists BluetoothData entries in a RecyclerView, showing each entry's name in an item_device row
 * and reporting row clicks as (view, position) to a listener set later. The caller's list is held
 * directly and is not copied, so changes to it appear after the usual notify calls.
 */
package com.bm.sleep.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bm.sleep.R;
import com.bm.sleep.common.Lisitenter.DeviceListLisitenter;
import com.bm.sleep.common.beans.BluetoothData;

import java.util.List;

/**
 * Bluetooth device list / WiFi list: each row shows a name (the device name or SSID).
 */
public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder> {
    private Context context;
    private List<BluetoothData> datas;
    /**
     * May stay null; clicks are then ignored rather than failing.
     */
    private DeviceListLisitenter.onItemClickLisitenter onItem;

    public DeviceAdapter(Context context, List<BluetoothData> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setOnItemClickLisitenter(DeviceListLisitenter.onItemClickLisitenter onItem) {
        this.onItem = onItem;
    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the RecyclerView's layout
        // params, and RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_device, parent, false);
        return new DeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder holder, final int position) {
        // A null name from getName leaves the row's text empty.
        holder.text_name.setText(datas.get(position).getName());
        // A new listener is set on every bind, so a reused row reports the position it was last
        // bound to and not the one it had when created.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItem != null) {
                    // The position is the one captured at bind time; if the list changes without a
                    // notify, it can point at a different entry.
                    onItem.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Uses the caller's list directly, so a null list passed to the constructor fails here.
        return datas.size();
    }

    static class DeviceViewHolder extends RecyclerView.ViewHolder {
        TextView text_name;

        DeviceViewHolder(View itemView) {
            super(itemView);
            text_name = itemView.findViewById(R.id.text_name);
        }
    }
}
