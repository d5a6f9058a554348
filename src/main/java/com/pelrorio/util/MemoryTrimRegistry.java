/*
 * Keeps the Fresco components that can shed memory and passes a trim level to each of them on
 * request. All three methods lock the same instance, so trimming never runs while the list is
 * being changed. A component registered twice is trimmed twice, and unregistering removes one
 * copy.
 */
package com.pelrorio.util;

import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;

import java.util.LinkedList;
import java.util.List;

public class MemoryTrimRegistry implements MemoryTrimmableRegistry {
    private final List<MemoryTrimmable> trimmables = new LinkedList<>();

    public synchronized void trimMemory(MemoryTrimType memoryTrimType) {
        for (MemoryTrimmable trimmable : this.trimmables) {
            trimmable.trim(memoryTrimType);
        }
    }

    @Override
    public synchronized void registerMemoryTrimmable(MemoryTrimmable trimmable) {
        this.trimmables.add(trimmable);
    }

    @Override
    public synchronized void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
        this.trimmables.remove(trimmable);
    }
}
