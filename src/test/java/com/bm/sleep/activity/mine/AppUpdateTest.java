/*
 * Opens the app-update screen for a fresh signed-in user (Mine tab, then settings, then the update
 * row) and checks two paths through it. The first expects the screen to offer version 1.0.1 with
 * its hint marker, and a second tap to download an APK and open the installer; the saved file must
 * equal, byte for byte, the stub APK under stubs/server. The second registers one store with
 * Robolectric's package manager before the screen opens, so the rating grid has exactly one cell,
 * then checks the rating and filing-link intents. Each test builds its own host through
 * updateScreen, and tearDown closes it.
 */
package com.bm.sleep.activity.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bm.sleep.R;
import com.bm.sleep.activity.entry.MainScreenTest;
import com.bm.sleep.common.utils.InSdcardUtils;
import com.bm.sleep.host.HostDriver;
import com.bm.sleep.service.UpdateService;
import com.bm.sleep.standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The app-update screen: version check, APK download and installer, store rating, filing link. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    static {
        // Runs once when the class loads, before the runner creates any instance, so the shared
        // server already exists when the instance fields below read it.
        StandInServer.shared();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final StandInServer server = StandInServer.shared();
    private HostDriver host;

    @After
    public void tearDown() {
        // host is assigned only in updateScreen, which both tests call first.
        host.close();
    }

    /** From the app's start: Mine tab, settings, App更新. */
    private void updateScreen() {
        // The first rel_update click opens the update screen from settings; the test then clicks
        // the same id again on that screen to start the download.
        host = MainScreenTest.mineTab(MainScreenTest.newUser(server));
        host.click(R.id.rel_set);
        host.click(R.id.rel_update);
    }

    @Test
    public void newerServerVersionIsDownloadedAndOpensTheInstaller() throws Exception {
        updateScreen();
        assertEquals("下载最新版本 v1.0.1", ((TextView) host.view(R.id.text_version)).getText().toString());
        assertEquals(View.VISIBLE, host.view(R.id.img_tishi).getVisibility());

        // Taking the size of the started-intents list before the click lets the test index exactly
        // the first intent the click adds, whatever was started earlier.
        int started = host.outside().size();
        host.click(R.id.rel_update);
        // The download runs in the background, so the looper is pumped for up to 5 seconds until a
        // new outside intent appears.
        assertTrue(host.pumpUntil(() -> host.outside().size() > started, 5000));
        Intent install = host.outside().get(started);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(InSdcardUtils.IN_APK_DIR, UpdateService.APK_FILE_NAME);
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/images/apk/sleep-1.0.1.apk").toPath()),
                Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void ratingOffersTheInstalledStoresAndTheFilingLinkOpensInTheBrowser() {
        // The shadow package manager answers a query with this store only when it matches this
        // registered intent (action, data and default category); the grid count of 1 below
        // confirms that the rating screen's query matches it.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="));
        market.addCategory(Intent.CATEGORY_DEFAULT);
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.example.store";
        store.activityInfo.name = "StoreActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        // Installing the package gives the store its label, which the grid cell is expected to
        // show in text_name.
        PackageInfo storePackage = new PackageInfo();
        storePackage.packageName = "com.example.store";
        storePackage.applicationInfo = new ApplicationInfo();
        storePackage.applicationInfo.packageName = "com.example.store";
        storePackage.applicationInfo.nonLocalizedLabel = "应用商店";
        shadowOf(app.getPackageManager()).installPackage(storePackage);

        updateScreen();
        host.click(R.id.rel_pingfen);
        GridView grid = host.view(R.id.gridview_p);
        assertEquals(1, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("应用商店", ((TextView) cell.findViewById(R.id.text_name)).getText().toString());
        int started = host.outside().size();
        grid.performItemClick(cell, 0, 0);
        host.pump();
        // The rating intent must carry this app's package in the market URI and be aimed at the
        // registered store's package.
        Intent rate = host.outside().get(started);
        assertEquals("market://details?id=com.bm.sleep", rate.getDataString());
        assertEquals("com.example.store", rate.getPackage());

        // The filing link is the second intent started after the snapshot, so it sits at index
        // started + 1.
        host.click(R.id.text1);
        assertEquals("https://beian.miit.gov.cn", host.outside().get(started + 1).getDataString());
    }
}
