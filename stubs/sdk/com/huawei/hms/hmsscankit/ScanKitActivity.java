/* Plain stand-in for the Huawei HMS scan kit, which no reachable registry serves: its scan screen returns at once the text that the system property hms.scan.result gives it, as a scanned QR code. */
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.ml.scan.HmsScan;

public class ScanKitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = System.getProperty("hms.scan.result");
        if (text == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", new HmsScan(text)));
        }
        finish();
    }
}
