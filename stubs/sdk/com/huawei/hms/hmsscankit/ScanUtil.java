/* Plain stand-in for the Huawei HMS scan kit, which no reachable registry serves: its scan screen returns at once the text that the system property hms.scan.result gives it, as a scanned QR code. */
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public class ScanUtil {

    public static int startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        activity.startActivityForResult(new Intent(activity, ScanKitActivity.class), requestCode);
        return 0;
    }
}
