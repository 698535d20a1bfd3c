package com.bm.sleep.widget.zzhorizontalcalenderview.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal date strip: equal-width items, 7 to a screen, the selected one stopping in the centre.
 * When scrolling stops it snaps to the nearest item, and OnSelectedPositionChangedListener is
 * called when the selection changes; the first layout (and the next one after setRrfresh(false) +
 * update()) scrolls to initPos and calls it once.
 */
public class AutoLocateHorizontalView extends RecyclerView {
    /**
     * Items per screen.
     */
    private static final int ITEM_COUNT = 7;
    private int itemWidth;
    /**
     * Blank space at each end, so the first and last items can stop in the centre too.
     */
    private int sideWidth;
    private int initPos;
    private int selectPos;
    /**
     * Whether positioning by initPos has been done.
     */
    private boolean isInit;
    private Adapter adapter;
    private WrapAdapter wrapAdapter;
    private OnSelectedPositionChangedListener listener;

    public AutoLocateHorizontalView(@NonNull Context context) {
        this(context, null);
    }

    public AutoLocateHorizontalView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoLocateHorizontalView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the position selected at first; call before setAdapter.
     */
    public void setInitPos(int initPos) {
        this.initPos = initPos;
        this.selectPos = initPos;
    }

    /**
     * Sets the position selected on repositioning; used with setRrfresh(false) and update().
     */
    public void setInitPos2(int initPos) {
        this.initPos = initPos;
    }

    /**
     * false: reposition by initPos after the next layout and call back.
     */
    public void setRrfresh(boolean isInit) {
        this.isInit = isInit;
    }

    public void update() {
        requestLayout();
    }

    public void setOnSelectedPositionChangedListener(OnSelectedPositionChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        wrapAdapter = new WrapAdapter();
        adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                wrapAdapter.notifyDataSetChanged();
            }
        });
        isInit = false;
        super.setAdapter(wrapAdapter);
    }

    /**
     * Scrolls smoothly until position stops in the centre.
     */
    public void moveToPosition(int position) {
        smoothScrollBy(position * itemWidth - getOffset(), 0);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        itemWidth = width / ITEM_COUNT;
        sideWidth = (width - itemWidth) / 2;
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!isInit && adapter != null && itemWidth > 0) {
            isInit = true;
            post(new Runnable() {
                @Override
                public void run() {
                    scrollBy(initPos * itemWidth - getOffset(), 0);
                    selectPos = initPos;
                    wrapAdapter.notifyDataSetChanged();
                    if (listener != null) {
                        listener.selectedPositionChanged(selectPos);
                    }
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || itemWidth == 0 || adapter == null) {
            return;
        }
        int offset = getOffset();
        int pos = Math.round((float) offset / itemWidth);
        pos = Math.max(0, Math.min(pos, adapter.getItemCount() - 1));
        int dx = pos * itemWidth - offset;
        if (dx != 0 && canScrollHorizontally(dx)) {
            // Snap to the nearest item; comes back here once stopped
            smoothScrollBy(dx, 0);
            return;
        }
        if (pos != selectPos) {
            selectPos = pos;
            wrapAdapter.notifyDataSetChanged();
            if (listener != null) {
                listener.selectedPositionChanged(selectPos);
            }
        }
    }

    /**
     * Distance scrolled, worked out from the first visible child's position; pos is centred when it
     * equals pos * itemWidth.
     */
    private int getOffset() {
        if (getChildCount() == 0) {
            return 0;
        }
        View first = getChildAt(0);
        int position = getChildAdapterPosition(first);
        if (position <= 0) {
            return -first.getLeft();
        }
        return sideWidth + (position - 1) * itemWidth - first.getLeft();
    }

    /**
     * Wraps the caller's adapter: adds a blank item at each end, sets item width to itemWidth, and
     * tells on bind whether an item is selected.
     */
    private class WrapAdapter extends RecyclerView.Adapter<ViewHolder> {
        private static final int TYPE_SIDE = Integer.MIN_VALUE;

        @Override
        public int getItemViewType(int position) {
            if (position == 0 || position == getItemCount() - 1) {
                return TYPE_SIDE;
            }
            return adapter.getItemViewType(position - 1);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_SIDE) {
                View side = new View(getContext());
                side.setLayoutParams(new ViewGroup.LayoutParams(sideWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                return new ViewHolder(side) {
                };
            }
            ViewHolder holder = adapter.onCreateViewHolder(parent, viewType);
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            params.width = itemWidth;
            holder.itemView.setLayoutParams(params);
            return holder;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (getItemViewType(position) == TYPE_SIDE) {
                return;
            }
            adapter.onBindViewHolder(holder, position - 1);
            ((IAutoLocateHorizontalView) adapter).onViewSelected(position - 1 == selectPos, position - 1, holder, itemWidth);
        }

        @Override
        public int getItemCount() {
            return adapter.getItemCount() + 2;
        }
    }

    public interface OnSelectedPositionChangedListener {
        void selectedPositionChanged(int pos);
    }

    /**
     * Adapters of the date strip implement this.
     */
    public interface IAutoLocateHorizontalView {
        View getItemView();

        void onViewSelected(boolean isSelected, int pos, RecyclerView.ViewHolder holder, int itemWidth);
    }
}
