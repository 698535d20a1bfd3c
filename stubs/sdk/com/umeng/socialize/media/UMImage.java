/* Plain stand-in for the Umeng SDK (analytics, push, share), which no reachable registry serves: it records nothing and sends nothing. */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    public UMImage(Context context, Bitmap bitmap) {
    }

    public void setThumb(UMImage thumb) {
    }
}
