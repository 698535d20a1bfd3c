/*
 * Feeds a RecyclerView with one item per DateItem, showing a Chinese weekday label and the day
 * number, and forwards taps to an optional listener. It also implements
 * AutoLocateHorizontalView.IAutoLocateHorizontalView. Through that interface getItemView returns
 * the most recently inflated item view, and onViewSelected recolours a bound holder and shows or
 * hides its dot. After swapping data through setDatas, the adapter must be notified before the
 * list redraws.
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
import com.bm.sleep.widget.zzhorizontalcalenderview.bean.DateItem;

import java.util.List;

public class AgeAdapter extends RecyclerView.Adapter<AgeAdapter.AgeViewHolder> implements AutoLocateHorizontalView.IAutoLocateHorizontalView {
    private Context context;
    private List<DateItem> datas;
    /**
     * Last view inflated in onCreateViewHolder, and the one getItemView returns; it is null until
     * the first holder is created.
     */
    private View view;
    /**
     * Optional click callback; while it is null, taps are ignored.
     */
    private RecycleViewLisitenter.onItemClickLisitenter onItem;

    public AgeAdapter(Context context, List<DateItem> datas) {
        this.context = context;
        this.datas = datas;
    }
    public void setOnItemClickLisitenter(RecycleViewLisitenter.onItemClickLisitenter onItem){
        this.onItem=onItem;
    }
    @NonNull
    @Override
    public AgeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.list_item_day,parent,false);
        AgeViewHolder holder = new AgeViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull AgeViewHolder holder, final int position) {
        // Week values map 0 to Sunday through 6 to Saturday, so 3 gives 周三; any other value sets
        // nothing, and the label keeps whatever the holder already showed.
        switch (datas.get(position).getWeek()){
            case 0:
                holder.tvWeek.setText("周日");
                break;
            case 1:
                holder.tvWeek.setText("周一");
                break;
            case 2:
                holder.tvWeek.setText("周二");
                break;
            case 3:
                holder.tvWeek.setText("周三");
                break;
            case 4:
                holder.tvWeek.setText("周四");
                break;
            case 5:
                holder.tvWeek.setText("周五");
                break;
            case 6:
                holder.tvWeek.setText("周六");
                break;
        }

        // Appending an empty string turns the day into text, so setText does not treat the number
        // as a string resource id.
        holder.tvDay.setText(datas.get(position).getDay()+"");
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItem!=null){
                    // Reports the tapped view and the position captured when this holder was
                    // bound.
                    onItem.onItemClick(v,position);
                }
            }
        });
    }

    public void setDatas(List<DateItem> datas){
        // Only replaces the list reference; the new items appear once the adapter is notified of
        // the change.
        this.datas = datas;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no items instead of failing.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public View getItemView() {
        return view;
    }

    /**
     * A selected item gets the tili_gaoliang colour on both labels and shows its dot; an
     * unselected one goes white with the dot INVISIBLE, which still keeps its layout space. The
     * holder must be an AgeViewHolder from this adapter, or the cast throws.
     */
    @Override
    public void onViewSelected(boolean isSelected, int pos, RecyclerView.ViewHolder holder, int itemWidth) {
        if(isSelected){
            ((AgeViewHolder)holder).tvDay.setTextColor(context.getResources().getColor(R.color.tili_gaoliang));
            ((AgeViewHolder)holder).tvWeek.setTextColor(context.getResources().getColor(R.color.tili_gaoliang));
            ((AgeViewHolder)holder).tvPoint.setVisibility(View.VISIBLE);
        }else{
            ((AgeViewHolder)holder).tvDay.setTextColor(context.getResources().getColor(R.color.white));
            ((AgeViewHolder)holder).tvWeek.setTextColor(context.getResources().getColor(R.color.white));
            ((AgeViewHolder)holder).tvPoint.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Looks up the root, week label, day label and dot once per inflated view, so binding does no
     * view searches.
     */
    static class AgeViewHolder extends RecyclerView.ViewHolder{
        public TextView tvWeek;
        public TextView tvDay;
        public View rootView;
        public View tvPoint;

        AgeViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.list_item_root_layout);
            tvWeek = (TextView) itemView.findViewById(R.id.item_week);
            tvDay = (TextView) itemView.findViewById(R.id.item_day);
            tvPoint= itemView.findViewById(R.id.item_point);
        }
    }
}
