/*
 * These tests check the article screens against the shared StandInServer: the detail page's click
 * and like counts, the paged list under its banner header, and the link inside the Measured tab's
 * heart assessment. setUp logs a fresh user in through LoginModel, so requests carry a saved
 * login, and tearDown closes that driver. Counts are read from the server before each action and
 * asserted relative to it, because the server keeps them across tests. The static helpers host and
 * text are package-visible and are reused by JieyouTest.
 */
package com.bm.sleep.activity.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bm.sleep.R;
import com.bm.sleep.activity.entry.MainScreenTest;
import com.bm.sleep.host.HostDriver;
import com.bm.sleep.model.LoginModel;
import com.bm.sleep.standin.StandInServer;
import com.bm.sleep.widget.pullrefreshview.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The article screens against the stand-in server: an article's page and the article list. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

    static {
        // Calls StandInServer.shared() as the class loads, before any field initializer or test.
        StandInServer.shared();
    }

    /**
     * This counter is separate from MainScreenTest's, and the 1550000 prefix keeps these phones
     * apart from those of MainScreenTest.newUser.
     */
    private static int nextPhone;

    private final StandInServer server = StandInServer.shared();
    private HostDriver driver;

    /** A driver with a user logged in through the app (token and sign saved). */
    static HostDriver loggedIn(StandInServer server) {
        HostDriver driver = new HostDriver();
        // the host's part: the manifest's Picasso provider
        String phone = "1550000" + String.format("%04d", nextPhone++);
        server.addUser(phone, "secret");
        // The one-element array lets the anonymous callback set a flag that the waiting lambda
        // reads, since captured locals must be effectively final.
        final boolean[] done = {false};
        new LoginModel(new LoginModel.ICallBacke() {
            public void onLoginSucceed() {
                done[0] = true;
            }

            // A failed login is ignored here, so it only surfaces as the 5000 wait below timing
            // out.
            public void onLoginError(String message) {
            }
        }, driver.app).login(phone, "secret");
        assertTrue(driver.pumpUntil(() -> done[0], 5000));
        return driver;
    }

    /** Hosts a fragment as a screen's content. */
    static AppCompatActivity host(Fragment fragment) {
        // setup takes the activity through create, start and resume. commitNow attaches the
        // fragment synchronously, and idling the main looper runs the work it posted before the
        // caller inspects views.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Before
    public void setUp() {
        driver = loggedIn(server);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void openingAnArticleCountsAClickAndLikeShowsTheNewCount() {
        // The counts are taken before launch because the shared server keeps them across tests.
        int clicks = server.clickCount(4);
        int likes = server.likeCount(4);
        Context context = driver.app;
        FindDetailActivity activity = (FindDetailActivity) driver.launch(FindDetailActivity.getLaunchIntent(context,
                "睡眠中的呼吸", "正常呼吸频率是多少", "head4.png", 4, "http://127.0.0.1/article.html?id=4&q=3", likes, clicks));

        assertEquals("睡眠中的呼吸", text(activity, R.id.text_title));
        assertEquals("http://127.0.0.1/article.html?id=4&q=3", shadowOf(activity.webView).getLastLoadedUrl());
        // Opening the page alone adds exactly one click on the server, and the page shows the new
        // count.
        assertEquals(clicks + 1, server.clickCount(4));
        assertEquals("阅读 " + (clicks + 1), text(activity, R.id.text_click));
        assertEquals("点赞 " + likes, text(activity, R.id.text_like));

        driver.click(R.id.text_like);
        // The first like raises the server's count by one and switches the label to the liked
        // form.
        assertEquals(likes + 1, server.likeCount(4));
        assertEquals("已赞 " + (likes + 1), text(activity, R.id.text_like));

        // a second like is refused by the server, whose message is shown
        driver.click(R.id.text_like);
        assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());
        assertEquals(likes + 1, server.likeCount(4));
        assertEquals("已赞 " + (likes + 1), text(activity, R.id.text_like));

        driver.click(R.id.img_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void articleListShowsServerArticlesPagesOnAndOpensOne() {
        AppCompatActivity activity = host(new FindFragment());
        // The adapter's rows live in the inner ListView that PullToRefreshListView wraps.
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.ptr_lv)).getRefreshableView();

        // page 1 of the server's 12 articles, under the banner header
        assertTrue(driver.pumpUntil(() -> list.getAdapter().getCount() == 1 + 10 + 1, 5000));
        // The shadow has to lay out child views before getChildAt can return rows.
        shadowOf(list).populateItems();
        // Child 0 is the header, so child 1 is the first article.
        assertEquals("心率与睡眠", ((TextView) list.getChildAt(1).findViewById(R.id.text_title)).getText().toString());
        assertEquals("夜间心率能说明什么", ((TextView) list.getChildAt(1).findViewById(R.id.text_word)).getText().toString());

        // scrolling to the end loads page 2
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Page 2 adds the remaining two of the twelve articles, giving 1 + 12 + 1.
        assertTrue(driver.pumpUntil(() -> list.getAdapter().getCount() == 1 + 12 + 1, 5000));

        // a row opens that article's page, which counts the click
        int clicks = server.clickCount(2);
        // Position 2 is the second article row, because the header sits at 0. The test expects it
        // to be article 2.
        list.performItemClick(list.getChildAt(2), 2, 0);
        driver.pump();
        assertTrue(driver.current() instanceof FindDetailActivity);
        assertEquals("静息心率偏高怎么办", text(driver.current(), R.id.text_title));
        assertEquals(clicks + 1, server.clickCount(2));
    }

    @Test
    public void theReportsArticleLinkOpensThePageWhoseLikeReachesTheServer() {
        // This test needs a bound device and a full main-screen start, so it closes the driver
        // from setUp and starts its own.
        driver.close();
        String phone = MainScreenTest.newUser(server);
        server.bindDevice(phone, "IHMS00000111", "C0:11:22:33:44:66");
        driver = MainScreenTest.started(phone, "secret");
        assertTrue(driver.pumpUntil(() -> MainScreenTest.synced(driver), 8000));
        // the Measured tab's heart assessment ends in a link to a heart article (q=2)
        TextView assessment = driver.current().findViewById(R.id.text_chartview1);
        assertTrue(driver.pumpUntil(() -> assessment.getText() instanceof Spanned
                && ((Spanned) assessment.getText()).getSpans(0, assessment.length(), ClickableSpan.class).length > 0, 8000));
        ((Spanned) assessment.getText()).getSpans(0, assessment.length(), ClickableSpan.class)[0].onClick(assessment);
        driver.pump();

        assertTrue(driver.current() instanceof FindDetailActivity);
        // If the extra is missing, the id defaults to 0.
        int articleId = driver.current().getIntent().getIntExtra("articleId", 0);
        assertTrue(driver.current().getIntent().getStringExtra("articleUrl").endsWith("q=2"));
        int likes = server.likeCount(articleId);
        driver.click(R.id.text_like);
        assertEquals(likes + 1, server.likeCount(articleId));
        assertEquals("已赞 " + (likes + 1), text(driver.current(), R.id.text_like));
    }
}
