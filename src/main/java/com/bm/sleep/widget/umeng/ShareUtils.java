package com.bm.sleep.widget.umeng;

import android.app.Activity;
import android.graphics.Bitmap;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 通过友盟分享图片到微信、朋友圈或 QQ。
 */
public class ShareUtils {

    /**
     * 分享图片，并以同一张图作缩略图（微信要求带缩略图）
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
