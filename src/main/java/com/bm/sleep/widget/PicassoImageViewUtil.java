/*
 * Image helpers that hand load requests to Picasso, or to Glide for notifications, which then fill
 * an ImageView or RemoteViews in the background. Two Picasso transformations, rounded corners and
 * circle, reshape the loaded bitmaps. getBitmap chains getBitmap1's blocking fetch into
 * bitmapBytes, which crops the image to a square and encodes it as JPEG bytes. Most helpers are
 * static; the two Glide notification loaders are instance methods reached through getInstance()
 * and share initCommonOptions.
 */
package com.bm.sleep.widget;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.bm.sleep.R;
import com.bm.sleep.widget.Music.AudioController;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.NotificationTarget;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * Singleton held in a nested holder class; of its methods, only the Glide notification loaders and
 * initCommonOptions need the instance.
 */
public class PicassoImageViewUtil {
    IWXAPI api;

    private PicassoImageViewUtil() {
        //no instance
    }

    /**
     * The JVM initialises SingletonHolder on first access, so the instance is created lazily and
     * exactly once without locking.
     */
    public static PicassoImageViewUtil getInstance() {
        return SingletonHolder.instance;
    }

    private static final class SingletonHolder {
        private static PicassoImageViewUtil instance = new PicassoImageViewUtil();
    }


    /**
     * A defId of zero or less means no error drawable is set. fit() waits until imgview has been
     * measured and scales to its size, and centerCrop fills it without distortion.
     */
    public static void showNetImage(Context mContext, String imgurl, ImageView imgview, int defId) {
        if (defId <= 0) {
            Picasso.get().load(imgurl).fit().centerCrop().into(imgview);
        } else {
            Picasso.get().load(imgurl).error(defId).fit().centerCrop().into(imgview);
        }
    }

    /*
     * net url 加载头像
     */
    public static void loaderNetUseHeadImage(Context mContext, String url,
                                             ImageView iv, int size) {
        // Decodes to a size×size pixel square and shows the same default avatar both while loading
        // and on failure.
        Picasso.get().load(url).resize(size, size).placeholder(R.mipmap.icon_my_touxiang)
                .error(R.mipmap.icon_my_touxiang).into(iv);
    }

    /*
     * R  加载头像
     */
    public static void loaderRUseHeadImage(Context mContext, ImageView iv, int
            r, int size) {
        Picasso.get().load(r).resize(size, size).placeholder(R.mipmap.icon_my_touxiang)
                .error(R.mipmap.icon_my_touxiang).into(iv);
    }

    /*
     * 头像 file
     */
    public static void loaderFileUseHeadImage(Context mContext, String url,
                                              ImageView iv, int size) {
        // The path is wrapped in a File; if the file is missing or unreadable, the error drawable
        // is shown.
        File f = new File(url);
        Picasso.get().load(f).resize(size, size).placeholder(R.mipmap.def_touxiang)
                .error(R.mipmap.def_touxiang).into(iv);
    }

    /*
     * 商品 使用框框显示图片r
     */
    public static void loaderRGoodImage(Context mContext, ImageView iv, int
            rId, int w, int h) {
        // resize without a crop option scales to exactly w×h, so an image with a different aspect
        // ratio is stretched.
        Picasso.get().load(rId).resize(w, h).into(iv);
    }

    /*
     * 商品 file
     */
    public static void loaderFileGoodImage(Context mContext, File file,
                                           ImageView iv, int w, int h) {
        // crop image  resize
        Picasso.get().load(file).transform(new CropSquareTransformation())
                .resize(w, h).into(iv);
    }

    /*
     * 商品 net url
     */
    public static void loaderNetGoodImage(Context mContext, String url,
                                          ImageView iv, int w, int h) {
        //  crop image
        // resize
        Picasso.get().load(url).transform(new CropSquareTransformation())
                .resize(w, h).into(iv);
    }

    /*
     * 直接local imagefile 显示
     */
    public static void loaderLocalImage(Context mContext, String imagepath,
                                        ImageView iv) {
        File f = new File(imagepath);
        Picasso.get().load(f).into(iv);
    }

    /*
     * 直接network url显示
     */
    public static void loaderNetImage(Context mContext, String imageurl,
                                      ImageView iv) {
        Picasso.get().load(imageurl).into(iv);
    }

    /*
     * 直接network url显示
     */
    public static void loaderNetImage(Context mContext, String imageurl,
                                      ImageView iv, int w, int h) {
        Picasso.get().load(imageurl).resize(w, h).into(iv);
    }

    /*
     * 直接network url显示 圆角
     */
    public static void loaderyuanjiaoImage(Context mContext, String imageurl,
                                           ImageView iv, int w, int h) {
        // Resizing happens first, so the fixed 8dp corner radius is applied to the w×h bitmap.
        Picasso.get().load(imageurl).resize(w, h)
                .transform(new RoundTransform(mContext)).into(iv);
    }

    /*
     * 直接network url显示 圆形
     */
    public static void loaderyuanImage(Context mContext, String imageurl,
                                       ImageView iv, int w, int h) {
        // CircleTransform cuts the largest centred square, so the circle's diameter is min(w, h).
        Picasso.get().load(imageurl).resize(w, h)
                .transform(new CircleTransform()).into(iv);
    }

    /**
     * Picasso updates mViewId in mRemoteViews and re-posts notification under NOTIFY_ID once the
     * image arrives.
     */
    public static void displayImageForNotification(Context mContext,
                                                   RemoteViews mRemoteViews, int mViewId, Notification notification,
                                                   int NOTIFY_ID, String url) {
        Picasso.get().load(url).error(R.mipmap.def_touxiang)
                .into(mRemoteViews, mViewId, NOTIFY_ID, notification);
    }

    public void GlideImageForNotification(Context mContext,
                                          RemoteViews mRemoteViews, int mViewId, Notification notification,
                                          int NOTIFY_ID, String url) {

        // Decodes to at most 112×112 pixels; NotificationTarget sets the bitmap on mViewId and
        // re-posts the notification under NOTIFY_ID.
        Glide.with(mContext)
                .asBitmap()
                .load(url)
                .override(112, 112)
                .apply(initCommonOptions())
                .into(new NotificationTarget(mContext, mViewId, mRemoteViews,
                        notification, NOTIFY_ID));
    }

    /**
     * Same as GlideImageForNotification, but with a 64×64 pixel bound.
     */
    public void GlideImageForNotification2(Context mContext,
                                           RemoteViews mRemoteViews, int mViewId, Notification notification,
                                           int NOTIFY_ID, String url) {
        Glide.with(mContext)
                .asBitmap()
                .load(url)
                .override(64, 64)
                .apply(initCommonOptions())
                .into(new NotificationTarget(mContext, mViewId, mRemoteViews,
                        notification, NOTIFY_ID));
    }

    /**
     * Shared Glide settings: the default avatar as placeholder and error image, automatic disk
     * caching, memory cache on, normal priority.
     */
    private BaseRequestOptions initCommonOptions() {
        RequestOptions mRequestOptions = new RequestOptions();
        mRequestOptions.placeholder(R.mipmap.def_touxiang)
                .error(R.mipmap.def_touxiang)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .skipMemoryCache(false)
                .priority(Priority.NORMAL);
        return mRequestOptions;
    }

    /**
     * Casting truncates toward zero, so adding ±0.5 rounds to the nearest pixel with halves away
     * from zero. For example, 8dp at density 2.625 gives 21.0 + 0.5 = 21.5, which becomes 21, and
     * -3dp at density 1.5 gives -4.5 - 0.5 = -5.0, which becomes -5.
     */
    private static int dpToPx(Context ctx, int dp) {
        float density = ctx.getResources().getDisplayMetrics().density;

        return (int) ((float) dp * density + ((float) (dp >= 0 ? 1 : -1) *
                0.5F));
    }

    /**
     * 圆角显示图片
     */
    public static class RoundTransform implements Transformation {
        /**
         * Kept only to convert the corner radius from dp to pixels.
         */
        private Context mContext;

        public RoundTransform(Context context) {
            this.mContext = context;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            int x = 0;
            int y = 0;
            int width = source.getWidth();
            int height = source.getHeight();
            // The radius is a fixed 8dp whatever the bitmap's size.
            int radius = dpToPx(mContext, 8);
            // ARGB_8888 gives an alpha channel, so the corners cut away stay transparent.
            Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final Paint paint = new Paint();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);

            RectF rectF = new RectF(new Rect(x, y, width, height));

            // The default opaque paint draws the rounded rectangle as a mask.
            canvas.drawRoundRect(rectF, radius, radius, paint);

            Paint paint2 = new Paint();
            // SRC_ATOP draws the source only where the mask already has pixels, so its corners are
            // clipped to the rounded shape.
            paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            canvas.drawBitmap(source, 0, 0, paint2);

            // Picasso's Transformation contract requires recycling the source when a different
            // bitmap is returned.
            source.recycle();

            return output;
        }

        @Override
        public String key() {
            // Picasso adds this key to its cache key, so results of this transform are cached
            // apart from untransformed ones.
            return "roundcorner";
        }
    }

    /**
     * 圆形显示图片
     */
    public static class CircleTransform implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            // Centre-crops to a square. For example, 300×200 gives size 200, x = 50 and y = 0.
            int size = Math.min(source.getWidth(), source.getHeight());

            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
            // createBitmap can return the source itself when the region covers the whole bitmap,
            // as it does for an already square image, and recycling it then would destroy the
            // pixels still needed.
            if (squaredBitmap != source) {
                source.recycle();
            }

            Bitmap bitmap = Bitmap.createBitmap(size, size, squaredBitmap.getConfig());

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            // The shader paints squaredBitmap's pixels wherever the circle is drawn; CLAMP only
            // matters outside the bitmap's bounds, which the circle never reaches.
            BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);

            // For size 200, r is 100, so the circle is centred at (100, 100) and touches all four
            // edges.
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);

            // The circle bitmap now holds the pixels, so the square copy can be released.
            squaredBitmap.recycle();
            return bitmap;
        }

        @Override
        public String key() {
            return "circle";
        }
    }


    public static byte[] getBitmap(Context mContext, String imgurl) {
        // Loaded as getBitmap1 loads it, so this too must run off the main thread; a failed load
        // gives null.
        Bitmap bitmap = getBitmap1(imgurl);
        // getBitmap1 returns null on a failed load; this check returns null before bitmapBytes
        // would dereference it.
        if (bitmap == null) {
            return null;
        }
        // The fetched bitmap belongs only to this call, so bitmapBytes may recycle it.
        return bitmapBytes(bitmap,true);

    }

    /**
     * Encodes the top-left square whose side is the shorter dimension. For example, 400×600 gives
     * a 400×400 square from (0, 0). When needRecycle is true, bmp is recycled and must not be used
     * by the caller afterwards.
     */
    public static byte[] bitmapBytes(Bitmap bmp, boolean needRecycle) {

        int width, height;
        if (bmp.getHeight() > bmp.getWidth()) {

            width = bmp.getWidth();
            height = bmp.getWidth();
        } else {
            width = bmp.getHeight();
            height = bmp.getHeight();
        }

        // RGB_565 has no alpha, so transparent source pixels end up black in the JPEG.
        Bitmap localBitmap = Bitmap
                .createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas localCanvas = new Canvas(localBitmap);

        while (true) {
            // Identical source and destination rectangles copy the square 1:1 without scaling.
            localCanvas.drawBitmap(bmp, new Rect(0, 0, width, height),
                    new Rect(0, 0, width, height), null);
            // Recycling has to wait until the draw is done, because drawBitmap reads bmp.
            if (needRecycle)
                bmp.recycle();
            ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
            // Quality 100 keeps the most detail at the cost of the largest byte array.
            localBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                    localByteArrayOutputStream);
            // The JPEG bytes are already in the stream, so the working bitmap is released before
            // the array is returned.
            localBitmap.recycle();
            byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
            try {
                localByteArrayOutputStream.close();
                // The first pass returns here as soon as close completes.
                return arrayOfByte;
            } catch (Exception e) {
                width = bmp.getHeight();
                height = bmp.getHeight();
            }
        }
    }

    public static Bitmap getBitmap1(String imgurl) {
        // The NO_CACHE and NO_STORE policies force a fresh load and keep the result out of
        // Picasso's memory and disk caches. get() waits for the load, so this must run off the main
        // thread; a failed load gives null.
        try {
            return Picasso.get().load(imgurl)
                    .priority(Picasso.Priority.HIGH)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                    .get();
        } catch (IOException e) {
            // A failed load is logged and reported as null, which getBitmap passes on to its
            // caller.
            e.printStackTrace();
            return null;
        }

    }
}
