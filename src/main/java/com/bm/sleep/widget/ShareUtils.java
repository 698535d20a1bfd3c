package com.bm.sleep.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.ScrollView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Screenshot sharing helpers: capture a View, capture all of a ScrollView's content, join images
 * top to bottom, save as PNG (in share under the cache directory, which the cache-path of
 * FileProvider com.bm.sleep.fileprovider covers).
 */
public class ShareUtils {

    /**
     * Draws what the View shows now into a Bitmap.
     */
    public static Bitmap getBitmapByView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Draws all of the ScrollView's content (including the part scrolled off screen) into a Bitmap.
     */
    public static Bitmap shotScrollView(ScrollView scrollView) {
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        if (scrollView.getBackground() != null) {
            scrollView.getBackground().setBounds(0, 0, scrollView.getWidth(), height);
            scrollView.getBackground().draw(canvas);
        }
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            scrollView.getChildAt(i).draw(canvas);
        }
        return bitmap;
    }

    /**
     * Joins two images top to bottom. With isBaseMax true the wider one sets the width and the
     * other is scaled up; otherwise the narrower one does and the other is scaled down.
     */
    public static Bitmap mergeBitmap_TB(Bitmap topBitmap, Bitmap bottomBitmap, boolean isBaseMax) {
        int width = isBaseMax ? Math.max(topBitmap.getWidth(), bottomBitmap.getWidth())
                : Math.min(topBitmap.getWidth(), bottomBitmap.getWidth());
        int topHeight = topBitmap.getHeight() * width / topBitmap.getWidth();
        int bottomHeight = bottomBitmap.getHeight() * width / bottomBitmap.getWidth();
        Bitmap bitmap = Bitmap.createBitmap(width, topHeight + bottomHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(topBitmap, null, new Rect(0, 0, width, topHeight), null);
        canvas.drawBitmap(bottomBitmap, null, new Rect(0, topHeight, width, topHeight + bottomHeight), null);
        return bitmap;
    }

    /**
     * Saves it as a PNG file; returns null if writing fails.
     */
    public static File bitMap2File(Context context, Bitmap bitmap) {
        File dir = new File(context.getCacheDir(), "share");
        dir.mkdirs();
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
