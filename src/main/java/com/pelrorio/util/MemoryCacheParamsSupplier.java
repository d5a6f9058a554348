/*
 * Supplies the Fresco image pipeline with bitmap memory cache limits sized from the app's
 * per-process heap class.
 */
package com.pelrorio.util;

import android.app.ActivityManager;
import android.os.Build;

import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public class MemoryCacheParamsSupplier implements Supplier<MemoryCacheParams>{
    private ActivityManager activityManager;

    public MemoryCacheParamsSupplier(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    /**
     * memoryClass is in MB. A heap under 32 MB gets a 4 MB cache, under 64 MB gets 6 MB, and
     * anything larger gets a sixth of the heap, e.g. 192 MB gives 32 MB.
     */
    private int getMemoryCacheSize() {
        final int maxMemory =
                Math.min(activityManager.getMemoryClass() * ByteConstants.MB, Integer.MAX_VALUE);

        if (maxMemory < 32 * ByteConstants.MB) {
            return 4 * ByteConstants.MB;
        } else if (maxMemory < 64 * ByteConstants.MB) {
            return 6 * ByteConstants.MB;
        } else {
            return maxMemory / 6;
        }
    }

    @Override
    public MemoryCacheParams get() {
        // The arguments are total size, entry count, eviction queue size, eviction queue entries
        // and largest entry size. Lollipop and later keep only the size budget and set the other
        // four to 1. Older versions allow 256 entries and leave the rest unbounded.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            int cacheSize = getMemoryCacheSize();
            return new MemoryCacheParams(cacheSize, 1, 1, 1, 1);
        } else {
            return new MemoryCacheParams(getMemoryCacheSize(),
                    256, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
        }
    }
}
