/*
 * Keeps a view reference between attachView and detachView, and calls onViewAttached once the view
 * is stored; getContext asks that view, so it needs one attached.
 */
package com.bm.sleep.common.mvp;

import android.content.Context;

public abstract class BasePresenter<T extends IBaseView> {

    protected T view;

    public void attachView(T view){
        this.view=view;
        onViewAttached();
    }

    protected abstract void onViewAttached();

    public void detachView() {
        this.view = null;
    }

    public T getView() {
        return view;
    }

    protected Context getContext(){
        return view.getViewContext();
    }
}
