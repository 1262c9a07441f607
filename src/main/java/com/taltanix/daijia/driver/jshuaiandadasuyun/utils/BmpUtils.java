/*
 * Encodes a Bitmap as PNG bytes held in memory, and can recycle the source bitmap afterwards.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 图片转字节
 */
public class BmpUtils {

    /** PNG 编码后的字节；needRecycle 时随后释放原图 */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            // Recycling comes after compress because encoding still reads the pixels; the bytes
            // already sit in the stream.
            bmp.recycle();
        }
        return out.toByteArray();
    }
}
