package com.ksyun.android.ddlive.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bitmap helpers for picked and uploaded pictures.
 */
public class ImageUtil {

    /** Longest side of a picture after compressImage. */
    public static final int MAX_UPLOAD_SIDE = 1280;
    /** Longest side of a preview from getBitmap. */
    public static final int MAX_PREVIEW_SIDE = 720;

    /**
     * The picture at path scaled down (by powers of two) to at most MAX_PREVIEW_SIDE; null when
     * it cannot be decoded.
     */
    public static Bitmap getBitmap(String path) {
        return decodeSampled(path, MAX_PREVIEW_SIDE);
    }

    /**
     * A bitmap of a drawable/mipmap resource, decoded as RGB_565 to save memory.
     */
    public static Bitmap readBitmap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 has no alpha channel, so transparent pixels lose their transparency.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Writes the picture at srcPath, scaled down to at most MAX_UPLOAD_SIDE, as a JPEG of the
     * given quality (0-100) to dstPath.
     */
    public static void compressImage(String srcPath, String dstPath, int quality) throws IOException {
        // Sampling only halves, so the result can end well below the cap, e.g. 3000x2000 needs
        // sample 4 and gives 750x500.
        Bitmap bitmap = decodeSampled(srcPath, MAX_UPLOAD_SIDE);
        if (bitmap == null) {
            throw new IOException("cannot decode " + srcPath);
        }
        File dst = new File(dstPath);
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream os = new FileOutputStream(dst);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os)) {
                throw new IOException("cannot encode " + dstPath);
            }
        } finally {
            os.close();
            // The bitmap is recycled even when encoding fails; it cannot be used after this.
            bitmap.recycle();
        }
    }

    /**
     * File path of a content:// or file:// uri (null when the provider gives none).
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A uri with no scheme is taken as a plain file path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                // Providers that do not fill the DATA column lead to null.
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        return cursor.getString(index);
                    }
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    private static Bitmap decodeSampled(String path, int maxSide) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opt);
        int sample = 1;
        // When the bounds cannot be read, outWidth and outHeight are -1, the loop ends at sample 1
        // and the second decode returns null.
        while (opt.outWidth / sample > maxSide || opt.outHeight / sample > maxSide) {
            sample *= 2;
        }
        opt.inJustDecodeBounds = false;
        opt.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opt);
    }
}
