package com.bm.sleep.widget.zzhorizontalcalenderview.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向日期条：条目等宽，一屏显示 7 个，选中的条目停在正中。
 * 滚动停下后自动对准最近的条目，选中位置变化时回调 OnSelectedPositionChangedListener；
 * 第一次布局完成（以及 setRrfresh(false) + update() 之后的下一次布局）会滚到 initPos 并回调一次。
 */
public class AutoLocateHorizontalView extends RecyclerView {
    /**
     * 一屏显示的条目数
     */
    private static final int ITEM_COUNT = 7;
    private int itemWidth;
    /**
     * 左右留白，使第一个和最后一个条目也能停在正中
     */
    private int sideWidth;
    private int initPos;
    private int selectPos;
    /**
     * 是否已按 initPos 定位过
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
     * 设置初始选中的位置，在 setAdapter 之前调用
     */
    public void setInitPos(int initPos) {
        this.initPos = initPos;
        this.selectPos = initPos;
    }

    /**
     * 设置重新定位时选中的位置，配合 setRrfresh(false) 和 update() 使用
     */
    public void setInitPos2(int initPos) {
        this.initPos = initPos;
    }

    /**
     * false：下一次布局后重新按 initPos 定位并回调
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
     * 平滑滚动，让 position 停在正中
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
        if (dx != 0) {
            // 对准最近的条目，停下后再回到这里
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
     * 已滚动的距离，由第一个可见子 View 的位置算出；为 pos * itemWidth 时 pos 在正中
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
     * 包装调用方的 adapter：前后各加一个留白，条目宽度设为 itemWidth，绑定时告知是否选中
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
     * 日期条的 adapter 实现此接口
     */
    public interface IAutoLocateHorizontalView {
        View getItemView();

        void onViewSelected(boolean isSelected, int pos, RecyclerView.ViewHolder holder, int itemWidth);
    }
}
