package com.bm.sleep.widget.umeng;

import android.app.Activity;
import android.graphics.Bitmap;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Shares images to WeChat, WeChat Moments or QQ through Umeng.
 */
public class ShareUtils {

    /**
     * Shares an image, with the same image as thumbnail (WeChat requires one).
     */
    public static void WxBitmapShare(Activity activity, Bitmap bitmap, SHARE_MEDIA platform) {
        UMImage image = new UMImage(activity, bitmap);
        image.setThumb(new UMImage(activity, bitmap));
        new ShareAction(activity).setPlatform(platform).withMedia(image).share();
    }

    public static void shareBitmap(Activity activity, Bitmap bitmap, SHARE_MEDIA platform) {
        new ShareAction(activity).setPlatform(platform).withMedia(new UMImage(activity, bitmap)).share();
    }
}
