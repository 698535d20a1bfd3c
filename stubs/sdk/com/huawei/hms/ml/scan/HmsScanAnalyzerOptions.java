/* Plain stand-in for the Huawei HMS scan kit, which no reachable registry serves: its scan screen returns at once the text that the system property hms.scan.result gives it, as a scanned QR code. */
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {

    public static class Creator {
        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions();
        }
    }
}
