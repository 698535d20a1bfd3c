/*
 * These tests start the app for a new user through MainScreenTest.started and set up AudioHelper
 * as the app does after consent. They wait for the start-up sync and switch to tab index 2. setUp
 * finishes only once the third goods title has text, which marks that the server's goods have
 * arrived. The tests then check the banner carousel and its dots, the goods fields, and where each
 * tile or button leads. tab keeps the activity current after setUp, so a test can tell whether a
 * click opened anything else.
 */
package com.bm.sleep.activity.find;

import static com.bm.sleep.activity.find.ArticlesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bm.sleep.R;
import com.bm.sleep.activity.entry.MainScreenTest;
import com.bm.sleep.host.HostDriver;
import com.bm.sleep.standin.StandInServer;
import com.bm.sleep.widget.Music.AudioHelper;
import com.bm.sleep.widget.pullrefreshview.RollViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The Jieyou tab against the stand-in server: banners, goods, music tiles, WeChat buttons, doctor. */
@RunWith(RobolectricTestRunner.class)
public class JieyouTest {

    static {
        // Calls StandInServer.shared() as the class loads, before any field initializer or test.
        StandInServer.shared();
    }

    private final StandInServer server = StandInServer.shared();
    private HostDriver driver;
    /**
     * The activity current once tab 2 is shown. Tests compare driver.current() against it to see
     * that nothing new opened.
     */
    private AppCompatActivity tab;

    @Before
    public void setUp() {
        // from the app's start: the main screen caches the server's banners, then the third tab
        driver = MainScreenTest.started(MainScreenTest.newUser(server), "secret");
        // what the app does on a start after the user agreed (InwiseApplication): the player
        AudioHelper.init(driver.app);
        assertTrue(driver.pumpUntil(() -> MainScreenTest.synced(driver), 8000));
        ((TabHost) driver.view(android.R.id.tabhost)).setCurrentTab(2);
        driver.pump();
        tab = (AppCompatActivity) driver.current();
        // The third title is the last goods field checked, so once it has text the goods data has
        // been applied.
        assertTrue(driver.pumpUntil(() -> text(tab, R.id.text_Good_title3).length() > 0, 5000));
    }

    @After
    public void tearDown() {
        driver.close();
    }

    private RollViewPager banner() {
        // The carousel is the first child of the top_news_viewpager container.
        return (RollViewPager) ((ViewGroup) tab.findViewById(R.id.top_news_viewpager)).getChildAt(0);
    }

    @Test
    public void showsTheCachedBannersWithDotsAndTheServersGoods() {
        RollViewPager pager = banner();
        ViewGroup dots = tab.findViewById(R.id.dots_ll);
        // One dot per banner: three banners give three dots.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());

        assertEquals("记忆棉枕头", text(tab, R.id.text_Good_title1));
        assertEquals("遮光眼罩", text(tab, R.id.text_Good_title2));
        assertEquals("降噪耳塞", text(tab, R.id.text_Good_title3));
        // The current price and the struck-through old price are shown with one decimal place.
        assertEquals("￥199.0", text(tab, R.id.text_Good_price1));
        assertEquals("￥299.0", text(tab, R.id.text_Good_price1_old));
        // Only the strike-through bit of the paint flags is tested, so other flags do not matter.
        assertTrue((((TextView) tab.findViewById(R.id.text_Good_price1_old)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        // the carousel moves on by itself, and its dot follows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, pager.getCurrentItem());
        // The dot for the current page is widened to 50, while the others stay at 20.
        assertEquals(50, dots.getChildAt(1).getLayoutParams().width);
        assertEquals(20, dots.getChildAt(0).getLayoutParams().width);
    }

    @Test
    public void bannerWithCode1AndTheMusicTilesOpenMusic() {
        banner().getChildAt(0).performClick();
        driver.pump();
        assertTrue(driver.current() instanceof MusicActivity);
        for (int id : new int[]{R.id.rel_music1, R.id.rel_music2, R.id.rel_music3, R.id.rel_include3}) {
            // The MusicActivity from the previous click is finished first, so each tile is tapped
            // on the tab again.
            driver.current().finish();
            tab.findViewById(id).performClick();
            driver.pump();
            assertTrue(driver.current() instanceof MusicActivity);
        }
    }

    @Test
    public void miniProgramButtonsDeclineWithoutWeChat() {
        // The second banner is clicked along with the buttons. The checks only cover the end
        // state: still on the tab, nothing sent outside the app, and the tab still shown.
        banner().getChildAt(1).performClick();
        for (int id : new int[]{R.id.rel_good1, R.id.rel_good2, R.id.rel_good3, R.id.rel_doctor, R.id.rel_yiyuan, R.id.text_more}) {
            tab.findViewById(id).performClick();
            driver.pump();
        }
        assertTrue(driver.current() == tab);
        assertTrue(driver.outside().isEmpty());
        assertTrue(tab.findViewById(R.id.rel_good1).isShown());
    }

    @Test
    public void nextDoctorOpensTheDoctorPage() {
        tab.findViewById(R.id.doctor_next).performClick();
        driver.pump();
        assertTrue(driver.current() instanceof DoctorActivity);
        // HostDriver.texts collects the texts under the decor view, and the doctor page must show
        // this one among them.
        assertTrue(HostDriver.texts(driver.current().getWindow().getDecorView()).contains("医生"));
        driver.click(R.id.img_back);
        // The back button finishes the doctor page and returns to the same tab activity.
        assertTrue(driver.current() == tab);
    }
}
