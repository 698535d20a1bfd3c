/*
 * Lists AudioBean entries as cards, each with a cover image, a name cut to four characters, a
 * length in minutes, and a play or stop icon chosen by the bean's play flag. Tapping an item's
 * play area passes that bean to the AudioController singleton. The adapter changes no flag itself,
 * so the icon follows a change in the beans only after the item is rebound.
 */
package com.bm.sleep.widget.zzhorizontalcalenderview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bm.sleep.R;
import com.bm.sleep.common.Lisitenter.RecycleViewLisitenter;
import com.bm.sleep.widget.Music.AudioBean;
import com.bm.sleep.widget.Music.AudioController;
import com.bm.sleep.widget.PicassoImageViewUtil;

import java.util.List;

public class MusicDownAdapter extends RecyclerView.Adapter<MusicDownAdapter.MusicHeadViewHolder> {
    private Context context;
    private List<AudioBean> datas;
    /**
     * Last inflated item view; onBindViewHolder takes the Context for image loading from it.
     */
    private View view;
    private int nowPosstion=999;
    private RecycleViewLisitenter.onItemClickLisitenter onItem;

    public MusicDownAdapter(Context context, List<AudioBean> datas) {
        this.context = context;
        this.datas = datas;
    }
    public void setOnItemClickLisitenter(RecycleViewLisitenter.onItemClickLisitenter onItem){
        this.onItem=onItem;
    }
    @NonNull
    @Override
    public MusicHeadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_music_down_style,parent,false);
        MusicHeadViewHolder holder = new MusicHeadViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MusicHeadViewHolder holder, final int position) {
        AudioBean audioBean = datas.get(position);
        // Loads the album picture into the cover view at a requested size of 339 by 339.
        PicassoImageViewUtil.loaderyuanjiaoImage(view.getContext(), audioBean.getAlbumPic(),holder.img_music_picurl, 339, 339);
        // Names longer than four characters show their first four plus "...", so a five-character
        // name becomes four characters and an ellipsis; a null name throws.
        if(datas.get(position).getName().length()>4){
            holder.img_music_name.setText(datas.get(position).getName().substring(0,4)+"...");
        }else {
            holder.img_music_name.setText(datas.get(position).getName());
        }
        // The total time string is parsed as an integer and divided by 60 with integer division,
        // so "330" shows 5分钟 and "59" shows 0分钟; a non-numeric string throws
        // NumberFormatException.
        holder.text_time.setText(Integer.parseInt(datas.get(position).getTotalTime())/60+"分钟");

        // A bean flagged as playing shows the stop icon, and any other bean shows the start icon.
        if(datas.get(position).getIsPlay()){
            holder.img_play.setBackgroundResource(R.mipmap.img_music_code_stop);
        }else{
            holder.img_play.setBackgroundResource(R.mipmap.img_music_code_start);
        }
        holder.rel_music_item_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over the bean at the position captured when this holder was bound.
                AudioController.getInstance().addAudio(datas.get(position));
            }
        });
    }

    public void setDatas(List<AudioBean> datas){
        // Only replaces the reference; rows change only after the adapter is notified.
        this.datas = datas;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Caches one item's cover, play icon, clickable play area, name and time views.
     */
    static class MusicHeadViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout rel_music_item_play;
        ImageView img_music_picurl,img_play;
        TextView img_music_name,text_time;


        MusicHeadViewHolder(View itemView) {
            super(itemView);
            img_music_picurl = (ImageView) itemView.findViewById(R.id.img_music_picurl);
            img_music_name = (TextView) itemView.findViewById(R.id.img_music_name);
            img_play=(ImageView) itemView.findViewById(R.id.img_play);
            rel_music_item_play=(RelativeLayout)itemView.findViewById(R.id.rel_music_item_play);
            text_time=(TextView)itemView.findViewById(R.id.text_time);

        }
    }
}
