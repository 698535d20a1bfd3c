/*
 * Handles an article's like and click-count actions. onDoLike shows loading and asks the model to
 * like the article; onDoLikeSucceed or onDoLikeError then hides loading and either notifies the
 * view or toasts. onOpenUrl asks the model to record a click without any loading UI, and on
 * success the model returns the click count, like count and like flag to the view.
 */
package com.bm.sleep.presenter;

import com.bm.sleep.common.mvp.BasePresenter;
import com.bm.sleep.common.utils.ToastMgr;
import com.bm.sleep.model.FindDetailModel;
import com.bm.sleep.view.FindDetailView;

public class FindDetailPresenter extends BasePresenter<FindDetailView> implements FindDetailModel.ICallBacke {

    private FindDetailModel model;

    @Override
    protected void onViewAttached() {
        model = new FindDetailModel(this, getContext());
    }

    /**
     * 点赞
     *
     * @param articleId
     */
    public void onDoLike(int articleId) {
        view.showLoading();
        model.doLike(articleId);
    }

    /**
     * 打开链接统计点击量
     *
     * @param articleId
     */
    public void onOpenUrl(int articleId) {
        model.openUrl(articleId);
    }

    @Override
    public void onDoLikeSucceed() {
        if (view == null) return;
        view.hideLoading();
        view.doLikeSucceed();
    }

    @Override
    public void onDoLikeError(String error) {
        if (view == null) return;
        view.hideLoading();
        ToastMgr.show(error);
    }

    @Override
    public void onOpenUrlSucceed(int clickCount, int likeCount, int isLike) {
        if (view == null) return;
        view.openUrlSucceed(clickCount, likeCount, isLike);
    }

    @Override
    public void onOpenUrlError(String error) {

    }
}
