/*
 * Manages the app's hidden directory tree on external storage: a top folder with apk and image
 * subfolders whose paths are fixed when the class loads. init creates any missing folder only
 * while storage reports MEDIA_MOUNTED. The delete helpers remove a single file, the entries of the
 * apk folder, or the image folder's entries except those named with the android_ prefix.
 */
package com.bm.sleep.common.utils;

import android.os.Environment;

import java.io.File;

/**
 * 内部目录 工具
 */
public class InSdcardUtils {
    /**
     * Built once in the static initializer from the external storage directory at that moment.
     */
    public final static String IN_TOP_DIR = Environment.getExternalStorageDirectory() + "/.com.bm.sleep";
    public final static String IN_APK_DIR = Environment.getExternalStorageDirectory() + "/.com.bm.sleep/apk";
    public final static String IN_IMAGE_DIR = Environment.getExternalStorageDirectory() + "/.com.bm.sleep/image";

    /**
     * 初始化目录
     */
    public static boolean init() {
        // Returns true whenever storage is mounted, whatever mkdirs reported; false means no
        // folder was attempted.
        if (isExistSdcard()) {
            File topD = new File(IN_TOP_DIR);
            if (!topD.exists()) {
                topD.mkdirs();
            }
            File apkDir = new File(IN_APK_DIR);
            if (!apkDir.exists()) {
                apkDir.mkdirs();
            }
            File imageDir = new File(IN_IMAGE_DIR);
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }
            return true;
        }
        return false;
    }

    /**
     * 判断SD卡是否存在
     *
     * @return 是否
     */
    public static boolean isExistSdcard() {
        // Only the exact MEDIA_MOUNTED state counts, so a read-only mount returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 判断文件是否存在
     *
     * @param absolutePath 绝对路径
     * @return 是否
     */
    public static boolean isFileExit(String absolutePath) {
        File file = new File(absolutePath);
        return file.exists();

    }

    /**
     * 删除文件
     *
     * @param absolutePath 绝对路径
     */
    public static void deleteFile(String absolutePath) {
        File file = new File(absolutePath);
        // Directories are never removed here, because isFile is false for them.
        if (file.isFile() && file.exists()) {
            file.delete();
        }
    }

    /**
     * 删除apk目录下所有文件
     */
    public static void deleteApkDirAllFile() {
        File file = new File(IN_APK_DIR);
        if (file.exists() || file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null when the path is not a readable directory, so the method
            // stops instead of iterating.
            if (files == null) { return; }
            for (int i = 0; i < files.length; i++) {
                // File.delete removes only files and empty subfolders; nested content stays.
                files[i].delete();
            }
        }
    }

    /**
     * 删除图像文件夹文件，除了android_开头的
     */
    public static void deleteImageDirFile() {
        File file = new File(IN_IMAGE_DIR);
        if (file.exists() || file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null) { return; }

            for (int i = 0; i < files.length; i++) {
                // Names starting with android_ are kept; every other entry in the folder is
                // deleted.
                if (!files[i].getName().startsWith("android_")) {
                    files[i].delete();

                }
            }
        }
    }
}
