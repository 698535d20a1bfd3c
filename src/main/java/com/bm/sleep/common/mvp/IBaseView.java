/*
 * The view contract that presenters use: loading indicator control and a Context.
 */
package com.bm.sleep.common.mvp;

import android.content.Context;

public interface IBaseView {


    void showLoading();

    void hideLoading();

    Context getViewContext();

}
