/*
 * Shows a list of AudioBean items as music tiles in a RecyclerView. Each bind sets the name (cut
 * to five characters), a stop or start icon taken from the bean's play flag, and the album picture
 * loaded round at 300 by 300. Tapping a tile's play area passes that bean to the shared
 * AudioController. After a play flag changes, setUpdateDatas rebinds that tile so its icon
 * follows.
 */
package com.bm.sleep.widget.zzhorizontalcalenderview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bm.sleep.R;
import com.bm.sleep.common.Lisitenter.RecycleViewLisitenter;
import com.bm.sleep.widget.Music.AudioBean;
import com.bm.sleep.widget.Music.AudioController;
import com.bm.sleep.widget.PicassoImageViewUtil;

import java.util.ArrayList;

public class MusicHeadAdapter extends RecyclerView.Adapter<MusicHeadAdapter.MusicHeadViewHolder> {

    private Context context;
    private View view;
    private ArrayList<AudioBean> datas = new ArrayList<>();


    private int nowPosstion = 999, lastPosstion = 999;
    private boolean isUpdate = true;


    private RecycleViewLisitenter.onItemClickLisitenter onItem;



    /**
     * Keeps the caller's list by reference, so later changes to it appear on the next bind.
     */
    public MusicHeadAdapter(Context context,ArrayList<AudioBean> datas) {
        this.context=context;
        this.datas=datas;
    }



    @Override
    public MusicHeadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_music_code_style, parent, false);
        MusicHeadViewHolder musicHeadViewHolder = new MusicHeadViewHolder(view);
        return musicHeadViewHolder;
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return datas == null ? 0 : datas.size();
    }


    @Override
    public void onBindViewHolder(final MusicHeadViewHolder holder, final int position) {
        // 名称超过5个字符时截断并加省略号
        if (datas.get(position).getName().length() > 5) {
            // For example "Night Rain" shows as "Night...", since substring(0, 5) keeps "Night".
            holder.music_name.setText(datas.get(position).getName().substring(0, 5) + "...");
        } else {
            holder.music_name.setText(datas.get(position).getName());
        }




            // A playing bean gets the stop image. Every bind sets one of the two, so a recycled
            // view never keeps an old icon.
            if (datas.get(position).getIsPlay()){
                holder.img_play.setBackgroundResource(R.mipmap.img_music_code_stop);
            }else {
                holder.img_play.setBackgroundResource(R.mipmap.img_music_code_start);
            }



        PicassoImageViewUtil.loaderyuanImage(context, datas.get(position).getAlbumPic(), holder.music_back,300,300);



        holder.rel_music_item_play.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Uses the position captured at this bind.
                AudioController.getInstance().addAudio(datas.get(position));

            }


        });


    }

    public void setUpdateDatas(int position) {
        // The payload is not read here, so RecyclerView falls back to the full bind above.
        this.notifyItemChanged(position, "share");

    }



    /**
     * Looks up the views the bind uses once per inflated item.
     */
    static class MusicHeadViewHolder extends RecyclerView.ViewHolder {

        public  View rootView;
        public  TextView music_name;
        public  ImageView music_back;
        public  ImageView img_play;
        public  ImageView music_back_view1;
        public  RelativeLayout rel_music_item_play;
        public  View tvPoint;

        MusicHeadViewHolder(View itemView) {
            super(itemView);
            music_name = itemView.findViewById(R.id.music_name);
            music_back = itemView.findViewById(R.id.music_back);
            rel_music_item_play=itemView.findViewById(R.id.rel_music_item_play);
            img_play=itemView.findViewById(R.id.img_play);
        }

    }
}
