/*
 * Downloads an updated APK from the URL in the "apkUrl" intent extra into
 * InSdcardUtils.IN_APK_DIR, then opens the system installer. onStartCommand sets up the
 * notification and the target folder, then starts the download. The download callbacks report
 * progress through notifyUser, which always reposts notification id 0. isRuning is shared between
 * onStartCommand and the callbacks to ignore new start commands while a download is active.
 * onDestroy cancels the request by the tag this service gave it.
 */
package com.bm.sleep.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.bm.sleep.R;
import com.bm.sleep.common.utils.InSdcardUtils;
import com.bm.sleep.common.utils.LogUtils;
import com.bm.sleep.common.utils.ToastMgr;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

/**
 * 内容摘要：检查App更新服务
 */

public class UpdateService extends Service {

    private static final String TAG = "UpdateService";
    /**
     * Used as the notification title.
     */
    public static final String APP_NAME = "inwise";

    /**
     * The same directory plus this name is used for the download target, the install intent in
     * onResponse and the notification intent in getContentIntent, so all three must stay in step.
     */
    public static final String APK_FILE_NAME = "com_bm_sleep.apk";

    private String apkURL;//下载的地址
    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;
    /**
     * Holds the last whole percentage shown, across callbacks. Starting at -1 makes the first
     * reported 0 count as a change, so it posts a notification.
     */
    private int mProceess = -1;//当前进度
    /**
     * Set when a start command is accepted and cleared on a null intent, on download failure and
     * on success. While it is true, later start commands only fall through to the default return.
     */
    private boolean isRuning = false;//是否正在下载
    /**
     * Overwritten by both onResponse and getContentIntent with the URI of the same APK file.
     */
    private Uri apkUri;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service only works when started.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the request tagged with this instance in startDownload, so a download still in
        // flight is aborted when the service is destroyed.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    public void onCreate() {
        // notifyUser calls notify on this without a null check, so it must be set before any
        // notification is posted.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (!isRuning) {
            LogUtils.d(TAG, "UpdateService onStartCommand ");
            isRuning = true;
            // The platform can pass a null intent when it restarts a sticky service. builder is
            // still null on a fresh instance, so the notifyUser call here posts nothing unless an
            // earlier start created it.
            if (intent == null) {
                notifyUser("下载地址错误", 0);
                stopSelf();
                isRuning = false;
            } else {
                //初始化参数
                apkURL = intent.getStringExtra("apkUrl");
                //初始化 通知栏
                initNotify();
                //初始化文件路径
                initFileDir();
                //通知开始下载
                notifyUser("下载开始", 0);
                ToastMgr.show("开始下载...");
                //开始下载
                startDownload();
            }
        }
        // The default return value decides whether and how the system restarts the service after
        // its process is killed.
        return super.onStartCommand(intent, flags, startId);
    }

    //初始化必要的 文件夹
    private void initFileDir() {
        // The folder is only created when external storage is present. Otherwise the case is
        // logged and the download still goes ahead.
        if (InSdcardUtils.isExistSdcard()) {
            if (!new File(InSdcardUtils.IN_APK_DIR).exists()) {
                new File(InSdcardUtils.IN_APK_DIR).mkdirs();
            }
        } else {
            LogUtils.e(TAG, "下载apk更新，sd卡不存在！");
        }
    }

    //初始化通知栏
    private void initNotify() {
        builder = new NotificationCompat.Builder(this);
        builder.setContentTitle(APP_NAME);
        builder.setSmallIcon(R.mipmap.logo_new).setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo_new));
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());//发送时间
        // An empty intent acts as a placeholder, so tapping the notification during the download
        // does nothing useful. notifyUser swaps in the install intent once progress reaches 100.
        builder.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * 下载
     */
    private void startDownload() {
        OkHttpUtils
                .get()
                .tag(this)
                .url(apkURL)
                .build()
                .execute(new FileCallBack(InSdcardUtils.IN_APK_DIR, APK_FILE_NAME) {
                    // The last percentage of this download, kept so the failure notification can
                    // show how far it got.
                    int fProgress = 0;//进度

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // Progress arrives as a fraction from 0 to 1 and the cast truncates it.
                        // For example, 0.427 becomes 42.
                        fProgress = (int) (progress * 100f);
                        // Posting only when the integer percentage changes limits updates to at
                        // most 101 per download instead of one per received chunk.
                        if (fProgress != mProceess) {
                            mProceess = fProgress;
                            notifyUser("正在下载", fProgress);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        notifyUser("下载失败", fProgress);
                        stopSelf();
                        isRuning = false;
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        notifyUser("下载完成", 100);
                        stopSelf();

                        File file = new File(InSdcardUtils.IN_APK_DIR + "/" + APK_FILE_NAME);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // NEW_TASK is required because the activity is started from a Service
                        // context rather than an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (Build.VERSION.SDK_INT >= 24) {
                            apkUri = FileProvider.getUriForFile(UpdateService.this, "com.bm.sleep.fileprovider", file);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            apkUri = Uri.fromFile(file);
                        }
                        intent.setDataAndType(apkUri,
                                "application/vnd.android.package-archive");
                        startActivity(intent);

                        if (notificationManager != null) {
                            // cancelAll removes every notification this app has posted, including
                            // the "download complete" one just shown, because the installer is
                            // being opened directly.
                            notificationManager.cancelAll();
                        }
                        isRuning = false;

                    }
                });
    }

    /**
     * 通知下载的结果
     *
     * @param result
     * @param process 0:未开始或失败;1~99:正在下载;100:下载完成
     */
    private void notifyUser(String result, int process) {
        // builder stays null until initNotify runs, so calls made before that are ignored.
        if (builder == null) {
            return;
        }

        // Values from 1 to 99 show a determinate bar out of 100. Values of 0 and 100 or more clear
        // the bar, since a max of 0 hides it. For example, 42 shows a bar at 42/100, while 0
        // (start) and 100 (done) show none.
        if (process > 0 && process < 100) {
            builder.setProgress(100, process, false);//进度
        } else {
            builder.setProgress(0, 0, false);//进度为空
        }

        // From 100 on, tapping the notification opens the installer through getContentIntent.
        if (process >= 100) {
            builder.setContentIntent(getContentIntent());//进度完成，通知栏可点击
        }
        builder.setContentInfo(process + "%");//显示百分比
        builder.setContentText(result);
        // The fixed id 0 makes each call replace the same notification instead of stacking new
        // ones.
        notificationManager.notify(0, builder.build());
    }

    /**
     * Builds the same install intent as onResponse, wrapped in a PendingIntent for the
     * notification. FLAG_UPDATE_CURRENT refreshes an existing matching PendingIntent with this
     * intent's data.
     */
    private PendingIntent getContentIntent() {
        File file = new File(InSdcardUtils.IN_APK_DIR + "/" + APK_FILE_NAME);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24) {
            apkUri = FileProvider.getUriForFile(this, "com.bm.sleep.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            apkUri = Uri.fromFile(file);
        }
        intent.setDataAndType(apkUri,
                "application/vnd.android.package-archive");
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }
}
