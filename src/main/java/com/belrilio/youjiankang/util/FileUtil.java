package com.belrilio.youjiankang.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * File helpers: the app's image folder on external storage (camera shots; emptied by "clear
 * cache"), temp image files, Uri to path, folder size for the cache screen.
 */
public class FileUtil {

    /** Folder for the app's own images. */
    public static final String DIR_IMAGE = Environment.getExternalStorageDirectory().getPath()
            + "/com.belrilio.youjiankang/image";

    /**
     * Creates the image folder if it is missing.
     */
    public static void initImg() {
        File dir = new File(DIR_IMAGE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static boolean isSdcardExisting() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Creates a new empty jpg file in the image folder, named after the current time, and returns
     * its path.
     */
    public static String createTempImgFile() {
        initImg();
        File file = new File(DIR_IMAGE, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getPath();
    }

    /**
     * File path behind a file:// or content:// Uri, null if it cannot be found.
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * Total size in bytes of the files under a folder (or of a single file).
     */
    public static long getFolderSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Deletes a file or a folder with everything in it; true if it is gone afterwards.
     */
    public static boolean deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (!deleteDir(child)) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Size for display: whole K below 1M (so anything under 1024 bytes, and 0, is "0K"), then M
     * and G with two decimals.
     */
    public static String getFormatSize(long size) {
        if (size < 1024 * 1024) {
            return (size / 1024) + "K";
        }
        double mega = size / (1024.0 * 1024.0);
        if (mega < 1024) {
            return String.format(Locale.US, "%.2fM", mega);
        }
        return String.format(Locale.US, "%.2fG", mega / 1024);
    }
}
