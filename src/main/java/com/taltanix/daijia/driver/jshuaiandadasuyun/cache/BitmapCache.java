/*
 * Backs Volley's ImageLoader with an LruCache keyed by the strings that ImageLoader passes in.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley 图片的内存缓存，按图片字节数计，最多占可用内存的八分之一
 */
public class BitmapCache implements ImageLoader.ImageCache {
    /**
     * maxMemory is in bytes, and sizeOf also counts bytes, so a 256 MB heap limit gives a 32 MB
     * budget.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
