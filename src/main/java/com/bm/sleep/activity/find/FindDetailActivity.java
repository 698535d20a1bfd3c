/*
 * Shows one article. init reads the article id and counts from the launch intent, shows them at
 * once, loads the article URL in a JavaScript-enabled WebView, and asks the presenter to record
 * the opening. The presenter answers through openUrlSucceed, which replaces all three counters
 * with its values. The like button goes through onDoLike to doLikeSucceed. showCount is the one
 * place both labels are written, so each counter change is followed by a call to it.
 */
package com.bm.sleep.activity.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bm.sleep.R;
import com.bm.sleep.common.mvp.BaseActivity;
import com.bm.sleep.presenter.FindDetailPresenter;
import com.bm.sleep.view.FindDetailView;

/**
 * Article detail: the web page, a like button, and the read and like counts (opening it records a
 * click on the server).
 */
public class FindDetailActivity extends BaseActivity<FindDetailView, FindDetailPresenter> implements FindDetailView {

    @BindView(R.id.img_back)
    LinearLayout img_back;
    @BindView(R.id.text_title)
    TextView text_title;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.text_click)
    TextView text_click;
    @BindView(R.id.text_like)
    TextView text_like;

    /**
     * Id sent with both presenter calls; it comes from the intent and defaults to 0.
     */
    private int articleId;
    private int likeCount;
    /**
     * clikeCount, spelled so, is the read count shown in text_click.
     */
    private int clikeCount;
    /**
     * 1 means liked and picks the "已赞" label, any other value picks "点赞"; it starts at 0 until
     * openUrlSucceed or doLikeSucceed sets it.
     */
    private int isLike;

    public static Intent getLaunchIntent(Context context, String articleName, String articleDescription, String articleHeadimg, int articleId, String articleUrl, int likeCount, int clikeCount) {
        Intent intent = new Intent(context, FindDetailActivity.class);
        intent.putExtra("articleName", articleName);
        intent.putExtra("articleDescription", articleDescription);
        intent.putExtra("articleHeadimg", articleHeadimg);
        intent.putExtra("articleId", articleId);
        intent.putExtra("articleUrl", articleUrl);
        intent.putExtra("likeCount", likeCount);
        intent.putExtra("clikeCount", clikeCount);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_detail;
    }

    @Override
    protected FindDetailPresenter createPresenter() {
        return new FindDetailPresenter();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Missing extras default to 0, so the labels show 0 until the presenter's reply arrives.
        articleId = intent.getIntExtra("articleId", 0);
        likeCount = intent.getIntExtra("likeCount", 0);
        clikeCount = intent.getIntExtra("clikeCount", 0);
        text_title.setText(intent.getStringExtra("articleName"));
        showCount();

        webView.getSettings().setJavaScriptEnabled(true);
        // Links in the article open in this page.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(intent.getStringExtra("articleUrl"));
        // Counts the click; the reply carries the latest read and like counts.
        presenter.onOpenUrl(articleId);
    }

    private void showCount() {
        // Example: clikeCount 12, likeCount 5 and isLike 0 give "阅读 12" and "点赞 5"; after
        // doLikeSucceed the like label becomes "已赞 6".
        text_click.setText("阅读 " + clikeCount);
        text_like.setText((isLike == 1 ? "已赞 " : "点赞 ") + likeCount);
    }

    @OnClick({R.id.img_back, R.id.text_like})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.text_like:
                presenter.onDoLike(articleId);
                break;
        }
    }

    @Override
    public void doLikeSucceed() {
        // Raises the shown count by one locally instead of asking for fresh counts.
        likeCount++;
        isLike = 1;
        showCount();
    }

    @Override
    public void openUrlSucceed(int clickCount, int likeCount, int isLike) {
        // All three values are overwritten, including the counts that came with the intent.
        this.clikeCount = clickCount;
        this.likeCount = likeCount;
        this.isLike = isLike;
        showCount();
    }

    @Override
    protected void doDestroy() {

    }
}
