/*
 * Declares a callback interface that reports a tapped view together with its list position.
 */
package com.bm.sleep.common.Lisitenter;

import android.view.View;

public class DeviceListLisitenter {
    public interface onItemClickLisitenter{
        void onItemClick(View v , int position);

    }

}
