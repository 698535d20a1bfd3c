/*
 * Feeds a RecyclerView with one plain text item per string, using the list_item_month layout, and
 * forwards taps to an optional listener. It also implements
 * AutoLocateHorizontalView.IAutoLocateHorizontalView. Through that interface it exposes the last
 * inflated item view and restyles a holder when its selection changes.
 */
package com.bm.sleep.widget.zzhorizontalcalenderview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bm.sleep.R;
import com.bm.sleep.common.Lisitenter.RecycleViewLisitenter;

import java.util.List;

public class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.AgeViewHolder> implements AutoLocateHorizontalView.IAutoLocateHorizontalView {
    private Context context;
    private List<String> datas;
    /**
     * Holds the view from the latest onCreateViewHolder call, which getItemView returns; it is
     * null before any holder exists.
     */
    private View view;
    private RecycleViewLisitenter.onItemClickLisitenter onItem;

    public MonthAdapter(Context context, List<String> datas) {
        this.context = context;
        this.datas = datas;
    }
    public void setOnItemClickLisitenter(RecycleViewLisitenter.onItemClickLisitenter onItem){
        this.onItem=onItem;
    }
    @NonNull
    @Override
    public AgeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.list_item_month,parent,false);
        AgeViewHolder holder = new AgeViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull AgeViewHolder holder, final int position) {

        // The string is passed straight to setText, so no resource lookup is involved.
        holder.tvDay.setText(datas.get(position));
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItem!=null){
                    // Reports the position captured at bind time, together with the tapped view.
                    onItem.onItemClick(v,position);
                }
            }
        });
    }

    public void setDatas(List<String> datas){
        // Only swaps the reference; the list redraws after the adapter is notified.
        this.datas = datas;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public View getItemView() {
        return view;
    }

    /**
     * A selected item turns its label tili_gaoliang and shows the dot; otherwise the label is
     * white and the dot is hidden but still takes space. Only the label and the dot change,
     * because this holder has no week label.
     */
    @Override
    public void onViewSelected(boolean isSelected, int pos, RecyclerView.ViewHolder holder, int itemWidth) {
        if(isSelected){
            ((AgeViewHolder)holder).tvDay.setTextColor(context.getResources().getColor(R.color.tili_gaoliang));
            ((AgeViewHolder)holder).tvPoint.setVisibility(View.VISIBLE);
        }else{
            ((AgeViewHolder)holder).tvDay.setTextColor(context.getResources().getColor(R.color.white));
            ((AgeViewHolder)holder).tvPoint.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Binds only the root view, one label and the dot of the month layout.
     */
    static class AgeViewHolder extends RecyclerView.ViewHolder{
        public TextView tvDay;
        public View rootView;
        public View tvPoint;

        AgeViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.list_item_root_layout);
            tvDay = (TextView) itemView.findViewById(R.id.item_day);
            tvPoint= itemView.findViewById(R.id.item_point);
        }
    }
}
