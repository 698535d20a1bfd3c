/*
 * Fragment counterpart of BaseActivity. onCreate applies the status bar flags to the host
 * activity's window and attaches the presenter. onCreateView inflates and binds the layout only
 * once and reuses that view afterwards, and onDestroy detaches the presenter before calling
 * doDestroy. Loading calls go to the host when it is a BaseActivity, and getViewContext returns
 * the host activity.
 */
package com.bm.sleep.common.mvp;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment<V extends IBaseView,T extends BasePresenter<V>> extends Fragment implements IBaseView{

    protected View fragmentView;
    protected T presenter;
    private Unbinder unbinder;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTranslucentStatusBar calls getActivity(), so the fragment must already be attached to
        // its host when onCreate runs.
        setTranslucentStatusBar();
        presenter=createPresenter();
        if (presenter!=null)
            presenter.attachView((V) this);
    }

    protected abstract T createPresenter();
    protected abstract void init(View view);
    protected abstract int getLayoutId();
    protected abstract void doDestroy();

    protected void setTranslucentStatusBar(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
            setLightStatusBar();
        }
    }

    protected void setLightStatusBar(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This sets only LAYOUT_FULLSCREEN, and because setSystemUiVisibility replaces the
            // whole flag set, any SYSTEM_UI_FLAG_LIGHT_STATUS_BAR set by BaseActivity is cleared.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setTranslucentStatusBar();
        // fragmentView is kept when the view is recreated, so inflate, bind and init happen only
        // the first time and init runs once per fragment instance.
        if (fragmentView==null){
            fragmentView=inflater.inflate(getLayoutId(),container,false);
            unbinder= ButterKnife.bind(this,fragmentView);
            init(fragmentView);
        }
        // A reused view may still sit in its old container, and a view that has a parent cannot be
        // added to another one, so it is removed first.
        ViewGroup group = (ViewGroup) fragmentView.getParent();
        if (group!=null)
            group.removeView(fragmentView);
        return fragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter!=null)
            presenter.detachView();
        presenter=null;
        doDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public T getPresenter() {
        return presenter;
    }

    public View getFragmentView() {
        return fragmentView;
    }

    @Override
    public void showLoading() {
        // Loading is delegated to the host's dialog only when the host extends BaseActivity; with
        // any other host the call does nothing.
        if (getActivity() instanceof BaseActivity){
            ((BaseActivity) getActivity()).showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (getActivity() instanceof BaseActivity){
            ((BaseActivity) getActivity()).hideLoading();
        }
    }

    @Override
    public Context getViewContext() {
        // getActivity() is null while the fragment is detached, so in that state a presenter's
        // getContext also returns null.
        return getActivity();
    }
}
