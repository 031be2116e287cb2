/*
 * Static helpers that shrink image files on disk. compressPicture decodes a file at a reduced
 * sample size and re-encodes it as JPEG at the caller's quality. zoomImage rescales to exact pixel
 * dimensions and writes a quality-100 JPEG. calculateInSampleSize derives a sample size from
 * bounds already decoded into an Options object. The methods share no state, and the two writers
 * return without output when the source cannot be decoded.
 */
package com.dordeno.base_library.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩等的工具类
 */

public class ImageUtil {
    //压缩图片拿到需要的内存空间的压缩图
    public static void compressPicture(String srcPath, String desPath, int requestWidth, int requestHeight, int quality) {
        try {

            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass fills outWidth and outHeight without allocating pixels, so the flag
            // has to be turned off again before the real decode, or no bitmap comes back.
            options.inJustDecodeBounds = true;

            //在options里设置了inJustDecodeBounds，只解码尺寸，此时返回的bitmap为空
            BitmapFactory.decodeFile(srcPath, options);

            options.inSampleSize = 1;
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            // Only the longer side (the width for a square image) is compared with its requested
            // size. Integer division truncates: 4000x3000 with requestWidth 1000 gives
            // 4, while 1900 wide gives 1.
            if (outWidth >= outHeight && outWidth > requestWidth) {
                options.inSampleSize = outWidth / requestWidth;
            } else if (outWidth < outHeight && outHeight > requestHeight) {
                options.inSampleSize = outHeight / requestHeight;
            }
            options.inJustDecodeBounds = false;

            // The decoder may round inSampleSize down to a power of two, so a value of 3 can
            // decode like 2.
            Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
            if (bitmap == null) {
                return;
            }

            //第二个参数(0-100) 0：压缩后体积最小 100：压缩后体积最大
            FileOutputStream outputStream = new FileOutputStream(desPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.close();

            bitmap.recycle();

        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * Each axis is scaled on its own, so the aspect ratio is not kept: 800x600 with w=400 and
     * h=400 gives factors 0.5 and about 0.667.
     */
    public static void zoomImage(String srcPath, String desPath, int w, int h) {
        // 缩放图片的尺寸
        float scaleWidth = 0;
        float scaleHeight = 0;
        Matrix matrix = new Matrix();

        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            return;
        }
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();

        // width and height are floats, so these are real divisions rather than truncating integer
        // ones.
        scaleWidth = w / width;
        scaleHeight = h / height;
        matrix.postScale(scaleWidth, scaleHeight);
        // 产生缩放后的Bitmap对象
        Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
        // save file
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(desPath);

            bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    //压缩图片拿到需要高度宽度的压缩图
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = Math.round((float) height / (float) reqHeight);
            final int halfWidth = Math.round((float) width / (float) reqWidth);
            // For example, 4000x3000 with a 1000x1000 request gives round(3.0)=3 and round(4.0)=4,
            // so 3 is returned.
            inSampleSize = Math.min(halfHeight, halfWidth);

        }

        return inSampleSize;
    }

}
