/*
 * View contract with callbacks for a successful like and an opened link.
 */
package com.bm.sleep.view;

import com.bm.sleep.common.mvp.IBaseView;

public interface FindDetailView extends IBaseView {

    void doLikeSucceed();

    void openUrlSucceed(int id, int type, int position);
}
