/*
 * Runs an app update screen. Each time the activity resumes, it fetches a version file from the
 * server, compares that version with the installed one, and shows either a download prompt or an
 * up-to-date message. newFileUrl links that request to the rel_update click: the click starts
 * UpdateService only when the last successful check found a newer version. The rel_pingfen click
 * collects installed app stores that handle market detail links, fills appInfos and shows a
 * PingfenWindow; the store picked in the popup comes back through putdata and opens in
 * launchAppDetail. Requests are tagged with the activity and cancelled in doDestroy.
 */
package com.bm.sleep.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.sleep.R;
import com.bm.sleep.common.PopupWindow.PingfenWindow;
import com.bm.sleep.common.beans.AppInfo;
import com.bm.sleep.common.mvp.BaseActivity;
import com.bm.sleep.common.mvp.BasePresenter;
import com.bm.sleep.common.utils.InwiseUtils;
import com.bm.sleep.service.UpdateService;
import com.bm.sleep.common.utils.InwiseOkHttpUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAppActivity extends BaseActivity implements PingfenWindow.OnclickInterface {
    TextView text_version;
    ImageView img_tishi;
    /**
     * Set to the server's version only when that version is newer; the other branches leave it
     * unchanged.
     */
    private String versionName;
    /**
     * Non-null only while the last check found a newer version. onError and the not-newer branch
     * reset it to null, and a JSON error leaves the previous value in place.
     */
    private String newFileUrl;
    /**
     * Rebuilt on each rel_pingfen click and handed to the popup; clearing it first stops entries
     * from piling up over repeated clicks.
     */
    private List<AppInfo> appInfos = new ArrayList<>();

    public static Intent getLaunchIntent(Context mContext) {
        return new Intent(mContext, UpdateAppActivity.class);
    }
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_app;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void doDestroy() {
        // Cancelling by this tag stops pending version checks, so their callbacks don't write to
        // views after the activity is destroyed.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from a download or a store shows a fresh result;
        // each resume sends a new request.
        checkTheLastVersion();
    }

    /**
     * The download is handed to UpdateService through the "apkUrl" extra; this activity tracks no
     * progress.
     */
    private void downloadApkFile(String newFileUrl){
        Intent i = new Intent(UpdateAppActivity.this,UpdateService.class);
        i.putExtra("apkUrl",newFileUrl);
        startService(i);
    }
    public void onClickData(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rel_pingfen:
                // Runs in two steps: find packages that can open market links, then keep those
                // found among installed packages. The second call is made for its effect of
                // refilling appInfos before the popup reads that list.
                ArrayList<String> installMarkets = getInstalledMarketPkgs(UpdateAppActivity.this);
                getFilterInstallMarkets(UpdateAppActivity.this, installMarkets);
                pingfenWindow = new PingfenWindow(UpdateAppActivity.this);
                pingfenWindow.setinfo(this.appInfos);
                // Registers this activity so the store picked in the popup comes back through
                // putdata.
                pingfenWindow.OnclickInterface(this);
                pingfenWindow.showAsDropDown(view, 80, 0, 0);
                break;
            case R.id.rel_update:
                // A null URL means no newer version was found or no check has succeeded, so the
                // tap does nothing.
                if (newFileUrl != null) {
                    downloadApkFile(newFileUrl);
                }
                break;
            case R.id.text1:
                // Opens a fixed page with ACTION_VIEW, in any app that handles the link.
                Uri uri = Uri.parse("https://beian.miit.gov.cn");
                startActivity(new Intent(Intent.ACTION_VIEW,uri));
                break;
        }
    }
    private PingfenWindow pingfenWindow;
    @Override
    public void putdata(String app_pkgName, String marketPackageName) {
        // The popup passes the package to show and the chosen store's package; both go straight to
        // launchAppDetail.
        launchAppDetail(app_pkgName, marketPackageName);
    }
    /**
     * 获取当前设备中能处理 market://details?id= 链接的应用商店包名列表
     */
    public static ArrayList<String> getInstalledMarketPkgs(Context context) {
        // A null context returns an empty list rather than throwing.
        ArrayList<String> pkgs = new ArrayList<String>();
        if (context == null) {
            return pkgs;
        }
        Intent localIntent = new Intent();
        localIntent.setAction(Intent.ACTION_VIEW);
        localIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // The data has no id, so queryIntentActivities matches activities by the market scheme
        // alone.
        localIntent.setData(Uri.parse("market://details?id="));
        PackageManager pManager = context.getPackageManager();
        List<ResolveInfo> infos = pManager.queryIntentActivities(localIntent, 0);
        if (infos != null && infos.size() != 0) {
            for (int i = 0, len = infos.size(); i < len; i++) {
                ResolveInfo info = infos.get(i);
                // If reading the package name throws, it stays empty and the isEmpty check below
                // skips that entry.
                String pkgName = "";
                try {
                    pkgName = info.activityInfo.packageName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(pkgName)) {
                    pkgs.add(pkgName);
                }
            }
        }
        return pkgs;
    }

    /**
     * 获取已经安装到手机中应用商店
     */
    public ArrayList<String> getFilterInstallMarkets(Context context, ArrayList<String> container) {
        // Cleared before the input checks, so invalid input also leaves the popup with an empty
        // list.
        appInfos.clear();

        ArrayList<String> list = new ArrayList<String>();
        if (context == null || container == null || container.size() == 0) {
            return list;
        }
        List<PackageInfo> installInfos = context.getPackageManager().getInstalledPackages(0);
        // The outer loop goes over candidate stores and the inner one over installed packages. The
        // break after a match adds at most one entry per candidate, in candidate order. For
        // example, candidates [A, B] with only B installed give one entry, for B.
        for (int i = 0, len = installInfos.size(), yipk = container.size(); i < yipk; i++) {
            for (int j = 0; j < len; j++) {
                String f = container.get(i);
                PackageInfo info = installInfos.get(j);

                String pkg = "";
                try {
                    pkg = info.packageName;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!TextUtils.isEmpty(pkg) && pkg.equals(f)) {
                    AppInfo appInfo = new AppInfo();
                    // The label and icon come from the matched package's ApplicationInfo, so the
                    // popup can show each store by name and icon.
                    appInfo.setAppName(info.applicationInfo.loadLabel(getPackageManager()).toString());
                    appInfo.setAppIcon(info.applicationInfo.loadIcon(getPackageManager()));
                    appInfo.setPackageName(info.packageName);
                    appInfo.setVersionCode(info.versionCode);
                    appInfo.setVersionName(info.versionName);
                    appInfos.add(appInfo);

                    list.add(pkg);
                    break;
                }
            }
        }
        return list;
    }

    public void launchAppDetail(String appPkg, String marketPkg) {
        try {
            // An empty app package returns without launching anything.
            if (TextUtils.isEmpty(appPkg))
                return;

            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // With a store package, setPackage limits the intent to that store; without one, the
            // system chooses the handler.
            if (!TextUtils.isEmpty(marketPkg))
                intent.setPackage(marketPkg);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void checkTheLastVersion() {
        // Tagged with this so doDestroy can cancel it. The URL is IMAGE_URL followed by the
        // version file name.
        OkHttpUtils.get().tag(this).url(InwiseOkHttpUtil.IMAGE_URL + "app_version.json").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error the hint is hidden and the download URL cleared, but
                // text_version keeps its previous text.
                img_tishi.setVisibility(View.GONE);
                newFileUrl = null;
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObjectAll = new JSONObject(response);
                    // Expects a RESULT object with versionName, downloadServer and apkFile. A
                    // missing key throws JSONException, which is caught below, so the views are
                    // not updated.
                    JSONObject jsonObject = jsonObjectAll.getJSONObject("RESULT");
                    String version = jsonObject.getString("versionName");
                    // Compared part by part, numerically where both parts are digits: "1.10.0"
                    // beats "1.9.0".
                    if (InwiseUtils.compareVersion(version, InwiseUtils.getVersionName(UpdateAppActivity.this)) > 0) {
                        text_version.setText("下载最新版本 v"+version);
                        img_tishi.setVisibility(View.VISIBLE);
                        versionName = version;
                        // The two parts are joined with no separator added, so downloadServer must
                        // already end where apkFile begins.
                        newFileUrl = jsonObject.getString("downloadServer") + jsonObject.getString("apkFile");
                    } else {
                        // An equal or older server version lands here.
                        text_version.setText("当前为最新版本");
                        img_tishi.setVisibility(View.GONE);
                        newFileUrl = null;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
