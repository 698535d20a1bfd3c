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
 * 截图分享用的工具：截取 View、截取 ScrollView 的全部内容、上下拼接、存成 PNG 文件
 * （存在缓存目录的 share 下，FileProvider com.bm.sleep.fileprovider 的 cache-path 覆盖该目录）。
 */
public class ShareUtils {

    /**
     * 把 View 当前显示的内容画成 Bitmap
     */
    public static Bitmap getBitmapByView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 把 ScrollView 的全部内容（包括滚出屏幕的部分）画成 Bitmap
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
     * 上下拼接两张图。isBaseMax 为 true 时以较宽的一张为宽度，另一张等比放大；否则以较窄的为宽度，另一张等比缩小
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
     * 存成 PNG 文件；写入失败时返回 null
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
