/*
 * Groups two callback interfaces, one for taps and one for long presses, each passing the view and
 * its list position.
 */
package com.bm.sleep.common.Lisitenter;

import android.view.View;

public class RecycleViewLisitenter {
    public interface onItemClickLisitenter{
        public void onItemClick(View v , int position);

    }
    public interface onItemLongClickLisitenter{
        public void onItemLongClick(View v , int position);

    }

}
