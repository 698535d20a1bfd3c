package com.bm.sleep.activity.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bm.sleep.R;
import com.bm.sleep.common.utils.SharedPreferencesHelper;
import com.bm.sleep.model.LoginModel;
import com.bm.sleep.standin.StandInServer;
import com.bm.sleep.widget.pullrefreshview.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** The article screens against the stand-in server: the article list and an article's page. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

    static {
        StandInServer.shared();
    }

    private static int nextPhone;

    private final StandInServer server = StandInServer.shared();
    private final Context context = RuntimeEnvironment.getApplication();

    /** Idles the main looper until the condition holds (the server answers on OkHttp's threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A registered user logged in through the app, so the token and sign are saved. */
    static void logIn(StandInServer server, Context context) throws InterruptedException {
        String phone = "1550000" + String.format("%04d", nextPhone++);
        server.addUser(phone, "secret");
        final boolean[] done = {false};
        new LoginModel(new LoginModel.ICallBacke() {
            public void onLoginSucceed() {
                done[0] = true;
            }

            public void onLoginError(String message) {
            }
        }, context).login(phone, "secret");
        waitFor(() -> done[0]);
    }

    /** Hosts a fragment as a tab's content. */
    static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Taps a view and lets the main looper run: ButterKnife's click listener ignores taps until its
     * posted re-enable has run, and that state outlives the test.
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() throws InterruptedException {
        // the host's part: the manifest's Picasso provider
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.bm.sleep.com.squareup.picasso");
        logIn(server, context);
    }

    private static String text(AppCompatActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void openingAnArticleCountsAClickAndLikeShowsTheNewCount() throws InterruptedException {
        int clicks = server.clickCount(4);
        int likes = server.likeCount(4);
        Intent intent = FindDetailActivity.getLaunchIntent(context, "睡眠中的呼吸", "正常呼吸频率是多少", "head4.png",
                4, "http://127.0.0.1/article.html?id=4&q=3", likes, clicks);
        FindDetailActivity activity = Robolectric.buildActivity(FindDetailActivity.class, intent).setup().get();

        assertEquals("睡眠中的呼吸", text(activity, R.id.text_title));
        assertEquals("http://127.0.0.1/article.html?id=4&q=3", shadowOf(activity.webView).getLastLoadedUrl());
        waitFor(() -> server.clickCount(4) == clicks + 1);
        waitFor(() -> text(activity, R.id.text_click).equals("阅读 " + (clicks + 1)));
        assertEquals("点赞 " + likes, text(activity, R.id.text_like));

        click(activity.findViewById(R.id.text_like));
        waitFor(() -> server.likeCount(4) == likes + 1);
        waitFor(() -> text(activity, R.id.text_like).equals("已赞 " + (likes + 1)));

        // a second like is refused by the server, whose message is shown
        click(activity.findViewById(R.id.text_like));
        waitFor(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(likes + 1, server.likeCount(4));
        assertEquals("已赞 " + (likes + 1), text(activity, R.id.text_like));

        click(activity.findViewById(R.id.img_back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void articleListShowsServerArticlesPagesOnAndOpensOne() throws InterruptedException {
        FindFragment fragment = new FindFragment();
        AppCompatActivity activity = host(fragment);
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.ptr_lv)).getRefreshableView();

        // page 1 of the server's 12 articles, under the banner header
        waitFor(() -> list.getAdapter().getCount() == 1 + 10 + 1);
        shadowOf(list).populateItems();
        assertEquals("心率与睡眠", ((TextView) list.getChildAt(1).findViewById(R.id.text_title)).getText().toString());
        assertEquals("夜间心率能说明什么", ((TextView) list.getChildAt(1).findViewById(R.id.text_word)).getText().toString());

        // scrolling to the end loads page 2
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> list.getAdapter().getCount() == 1 + 12 + 1);

        // a row opens that article's page
        list.performItemClick(list.getChildAt(2), 2, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FindDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("articleId", 0));
    }
}
