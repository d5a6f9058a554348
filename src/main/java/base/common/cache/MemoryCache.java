/*
 * Caches rendered bitmaps by key in an LruCache sized in kilobytes, and loaded typefaces in a
 * plain map that never evicts; one lazily created instance serves the whole process.
 */
package base.common.cache;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.LruCache;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide cache of rendered bitmaps (LRU, an eighth of the heap) and loaded typefaces.
 */
public class MemoryCache {
    private static MemoryCache instance;

    private final LruCache<String, Bitmap> bitmaps;
    private final Map<String, Typeface> typefaces = new HashMap<>();

    private MemoryCache() {
        // The budget is in kilobytes: a 256 MB max heap gives 262144 KB / 8 = 32768 KB.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        bitmaps = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Must use the same unit as maxKb; a bitmap under 1 KB counts as 0 and so adds
                // nothing to the budget.
                return value.getByteCount() / 1024;
            }
        };
    }

    public static synchronized MemoryCache getInstance() {
        if (instance == null) {
            instance = new MemoryCache();
        }
        return instance;
    }

    public Bitmap getBitmap(String key) {
        return bitmaps.get(key);
    }

    /**
     * LruCache.put throws on a null key or value, so those calls are dropped instead.
     */
    public void putBitmap(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            bitmaps.put(key, bitmap);
        }
    }

    /**
     * Synchronized because HashMap is not thread-safe, while LruCache does its own locking.
     */
    public synchronized Typeface getTypeface(String key) {
        return typefaces.get(key);
    }

    public synchronized void putTypeface(String key, Typeface typeface) {
        typefaces.put(key, typeface);
    }
}
