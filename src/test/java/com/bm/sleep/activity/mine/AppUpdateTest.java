package com.bm.sleep.activity.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bm.sleep.R;
import com.bm.sleep.common.utils.InSdcardUtils;
import com.bm.sleep.service.UpdateService;
import com.bm.sleep.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** The app-update screen: version check, APK download and installer, store rating, filing link. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    static {
        StandInServer.shared();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Taps a view; idling lets ButterKnife's debounce take the next tap. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newerServerVersionIsDownloadedAndOpensTheInstaller() throws Exception {
        UpdateAppActivity activity = Robolectric.buildActivity(UpdateAppActivity.class).setup().get();
        TextView version = activity.findViewById(R.id.text_version);
        waitFor(() -> version.getText().toString().startsWith("下载最新版本"));
        assertEquals("下载最新版本 v1.0.1", version.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_tishi).getVisibility());

        click(activity.findViewById(R.id.rel_update));
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);

        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(InSdcardUtils.IN_APK_DIR, UpdateService.APK_FILE_NAME);
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/images/apk/sleep-1.0.1.apk").toPath()),
                Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void ratingOffersTheInstalledStoresAndTheFilingLinkOpensInTheBrowser() {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="));
        market.addCategory(Intent.CATEGORY_DEFAULT);
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.example.store";
        store.activityInfo.name = "StoreActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        PackageInfo storePackage = new PackageInfo();
        storePackage.packageName = "com.example.store";
        storePackage.applicationInfo = new ApplicationInfo();
        storePackage.applicationInfo.packageName = "com.example.store";
        storePackage.applicationInfo.nonLocalizedLabel = "应用商店";
        shadowOf(app.getPackageManager()).installPackage(storePackage);

        UpdateAppActivity activity = Robolectric.buildActivity(UpdateAppActivity.class).setup().get();
        click(activity.findViewById(R.id.rel_pingfen));
        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        GridView grid = window.getContentView().findViewById(R.id.gridview_p);
        assertEquals(1, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("应用商店", ((TextView) cell.findViewById(R.id.text_name)).getText().toString());
        grid.performItemClick(cell, 0, 0);
        Intent rate = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.bm.sleep", rate.getDataString());
        assertEquals("com.example.store", rate.getPackage());

        click(activity.findViewById(R.id.text1));
        Intent filing = shadowOf(app).getNextStartedActivity();
        assertNotNull(filing);
        assertEquals("https://beian.miit.gov.cn", filing.getDataString());
    }
}
