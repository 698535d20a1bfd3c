/*
 * Adapts a list of FriendBean entries into swipe-to-delete rows. Each row's inflated layout is
 * wrapped in a SlideView, and the row's ViewHolder is stored on that SlideView's tag. The adapter
 * listens to every SlideView it creates so that only one row stays slid open, and each bind closes
 * the row again. Tapping a row's revealed delete area passes the row's position to the
 * DeleteListener set through setDeleteListener.
 */
package com.bm.sleep.widget.listDelete;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.sleep.R;
import com.bm.sleep.common.beans.FriendBean;
import com.bm.sleep.common.utils.InwiseUtils;
import com.bm.sleep.widget.PicassoImageViewUtil;
import com.bm.sleep.widget.RoundImageView;
import com.bm.sleep.common.utils.InwiseOkHttpUtil;

import java.util.ArrayList;
import java.util.List;

public class ParentDeleteListAdapter extends BaseAdapter implements SlideView.OnSlideListener {
    private static final String TAG = ParentDeleteListAdapter.class.getSimpleName();
    private Context mContext;
    private LayoutInflater mInflater;
    private List<FriendBean> mMessageItems = new ArrayList<FriendBean>();
    /**
     * Row most recently reported open by onSlide; it is shrunk when a different row reports a
     * slide.
     */
    private SlideView mLastSlideViewWithStatusOn;

    public ParentDeleteListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the given list reference as is; a null list is tolerated because getCount swaps in an
     * empty list.
     */
    public void setmMessageItems(List<FriendBean> messageItems) {
        this.mMessageItems = messageItems;
    }

    @Override
    public int getCount() {
        // Replacing null with an empty list makes the adapter report zero rows instead of failing
        // on size().
        if (mMessageItems == null) {
            mMessageItems = new ArrayList<>();
        }
        return mMessageItems.size();
    }

    @Override
    public Object getItem(int arg0) {
        return mMessageItems.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Recycled views are SlideViews built by the branch below, so the cast holds; a null
        // convertView means a fresh row must be built.
        SlideView slideView = (SlideView) convertView;
        ViewHolder holder;
        if (slideView == null) {
            View itemView = mInflater.inflate(R.layout.prarent_item, null);

            slideView = new SlideView(mContext);
            slideView.setContentView(itemView);

            holder = new ViewHolder(slideView);
            // Registering the adapter as the slide listener lets onSlide close the previously
            // opened row.
            slideView.setOnSlideListener(this);
            slideView.setTag(holder);
        } else {
            holder = (ViewHolder) slideView.getTag();
        }
        FriendBean item = mMessageItems.get(position);
        // Rebinding attaches the SlideView to the current bean and shrinks it, so a recycled row
        // that was open shows closed for its new item.
        item.setSlideView(slideView);
        item.getSlideView().shrink();

        // The display name falls back from memo name to nickname to phone number, taking the first
        // one that is not empty.
        if (!InwiseUtils.isStringEmpty(item.getBean().getFriendMemoName())) {
            holder.text_name.setText(item.getBean().getFriendMemoName());
        } else if (!InwiseUtils.isStringEmpty(item.getBean().getNickname())) {
            holder.text_name.setText(item.getBean().getNickname());
        } else {
            holder.text_name.setText(item.getBean().getPhoneNo());
        }
        // A score of 0 shows as N/A, and any other value gets the 分 suffix, e.g. 85 shows as 85分;
        // the breathing and heartbeat scores below follow the same rule.
        if (item.getBean().getSleep() == 0) {
            holder.text_sleep_number.setText("N/A");
        } else {
            holder.text_sleep_number.setText(item.getBean().getSleep() + "分");
        }
        if (item.getBean().getBreathe() == 0) {
            holder.text_huxi_number.setText("N/A");
        } else {
            holder.text_huxi_number.setText(item.getBean().getBreathe() + "分");
        }

        if (item.getBean().getHeartbeat() == 0) {
            holder.text_heart_number.setText("N/A");
        } else {
            holder.text_heart_number.setText(item.getBean().getHeartbeat() + "分");
        }
        if (!InwiseUtils.isStringEmpty(item.getBean().getAvatar())) {
            // The avatar URL is IMAGE_URL, then the friend id, a slash and the avatar name; with
            // no avatar, the default head image resource is loaded instead.
            String url = InwiseOkHttpUtil.IMAGE_URL + item.getBean().getFriendId() + "/" + item.getBean().getAvatar();
            PicassoImageViewUtil.loaderNetUseHeadImage(mContext, url, holder.icon, 180);

        } else {
            PicassoImageViewUtil.loaderRUseHeadImage(mContext, holder.icon, R.mipmap.icon_my_touxiang, 180);
        }


        // The click listener is set again on each bind, so a recycled row reports the position it
        // currently shows, not the one it was created for.
        holder.deleteHolder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteListener.deletel(position);
            }
        });
        return slideView;
    }

    @Override
    public void onSlide(View view, int status) {
        // Whenever any row reports a slide, a different row that was left open is closed, so at
        // most one stays open.
        if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
            mLastSlideViewWithStatusOn.shrink();
        }

        // 2: the slide view has been opened
        if (status == 2) {
            mLastSlideViewWithStatusOn = (SlideView) view;
        }
    }

    /**
     * Caches the row's child views, looked up once through the SlideView that wraps the inflated
     * layout.
     */
    private static class ViewHolder {
        private RoundImageView icon;
        private TextView text_name;
        private TextView text_sleep_number;
        private TextView text_huxi_number;
        private TextView text_heart_number;
        private ViewGroup deleteHolder;

        ViewHolder(View view) {
            icon = (RoundImageView) view.findViewById(R.id.round_touxiang);
            text_name = (TextView) view.findViewById(R.id.text_name);
            text_sleep_number = (TextView) view.findViewById(R.id.text_sleep_number);
            text_huxi_number = (TextView) view.findViewById(R.id.text_huxi_number);
            text_heart_number = (TextView) view.findViewById(R.id.text_heart_number);
            deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
        }

    }

    /**
     * Receives the position of the row whose delete area was tapped; it has to be set before a tap
     * happens.
     */
    private DeleteListener deleteListener;

    public interface DeleteListener {
        public void deletel(int postition);
    }

    public void setDeleteListener(DeleteListener cl) {
        deleteListener = cl;
    }


}
