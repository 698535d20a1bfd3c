/*
 * Adapts a list of FriendDataBean friend requests into rows showing an avatar, an optional
 * nickname and a phone number, with two buttons per row. The buttons pass the row's position to
 * the ControlListener set through setControlListener: text_invitation_no calls repulse and
 * text_invitation calls agree.
 */
package com.bm.sleep.widget.listDelete;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.sleep.R;
import com.bm.sleep.common.beans.FriendDataBean;
import com.bm.sleep.common.utils.InwiseUtils;
import com.bm.sleep.widget.PicassoImageViewUtil;
import com.bm.sleep.widget.RoundImageView;
import com.bm.sleep.common.utils.InwiseOkHttpUtil;

import java.util.List;

public class RequestListAdapter extends BaseAdapter {

    private static final String TAG = RequestListAdapter.class.getSimpleName();
    private Context mContext;
    private ControlListener listener;

    /**
     * The list passed to the constructor; it may be null, in which case the adapter shows no rows.
     */
    private List<FriendDataBean> mDataList;

    public RequestListAdapter(Context context, List<FriendDataBean> list) {
        this.mContext = context;
        this.mDataList = list;
    }

    @Override
    public int getCount() {
        if (mDataList != null) {
            return mDataList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int arg0) {
        // With a null list, this returns the boxed Integer 0 rather than a bean.
        if (mDataList != null) {
            return mDataList.get(arg0);
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * Holds the row's child views for one getView call only; it is not kept on the view.
     */
    private class ViewHolder {
        private RoundImageView roundImageView;
        private TextView text_name;
        private TextView text_phone_no;
        private TextView text_invitation_no;
        private TextView text_invitation;
    }

    @Override
    public View getView(final int position, View arg1, ViewGroup arg2) {
        FriendDataBean data = mDataList.get(position);
        // A new row is inflated on every call and the recycled view arg1 is ignored, so each bind
        // repeats the view lookups.
        View view = View.inflate(mContext, R.layout.friend_item, null);

        ViewHolder holder = new ViewHolder();
        holder.roundImageView = (RoundImageView) view.findViewById(R.id.roundImageView);
        holder.text_name = (TextView) view.findViewById(R.id.text_name);
        holder.text_phone_no = (TextView) view.findViewById(R.id.text_phone_no);
        holder.text_invitation_no = (TextView) view.findViewById(R.id.text_invitation_no);
        holder.text_invitation = (TextView) view.findViewById(R.id.text_invitation);

        holder.text_phone_no.setText(data.getPhoneNo());
        // The name line is hidden entirely when the nickname is empty, leaving only the phone
        // number.
        if (!InwiseUtils.isStringEmpty(data.getNickname())) {
            holder.text_name.setVisibility(View.VISIBLE);
            holder.text_name.setText(data.getNickname());
        } else {
            holder.text_name.setVisibility(View.GONE);
        }
        if (!InwiseUtils.isStringEmpty(data.getAvatar())) {
            // The avatar URL is IMAGE_URL plus the user id, a slash and the avatar name; otherwise
            // the default head image resource is used.
            String url = InwiseOkHttpUtil.IMAGE_URL + data.getUserId() + "/" + data.getAvatar();
               PicassoImageViewUtil.loaderNetUseHeadImage(mContext, url, holder.roundImageView, 180);
        } else {
            PicassoImageViewUtil.loaderRUseHeadImage(mContext, holder.roundImageView, R.mipmap.icon_my_touxiang, 180);
        }
        // Each button captures this row's position, and the listener field is read at click time,
        // so setControlListener may be called after the rows are built.
        holder.text_invitation_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.repulse(position);
            }
        });
        holder.text_invitation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.agree(position);
            }
        });

        return view;
    }

    public void setControlListener(ControlListener cl) {
        this.listener = cl;
    }

    public interface ControlListener {
        public void repulse(int position);

        public void agree(int position);
    }
}
