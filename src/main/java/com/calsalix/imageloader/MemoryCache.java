/*
 * Map of URL to bitmap that keeps at most 10 entries and moves evicted bitmaps into ImageLoader's
 * soft cache.
 */
package com.calsalix.imageloader;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

class MemoryCache extends LinkedHashMap{

    final ImageLoader owner;

    MemoryCache(ImageLoader owner, int capacity, float loadFactor, boolean lruOrder) {
        super(capacity, loadFactor, lruOrder);
        this.owner = owner;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry eldest) {

        // The limit is fixed here, not by the capacity argument: the 11th put moves the eldest
        // entry to the soft cache, and returning true drops it from this map.
        boolean hasExceededMaxSize = size() > 10;

        if (hasExceededMaxSize) {
            SoftReference softBitmap =
                    new SoftReference(eldest.getValue());
            ImageLoader.softCache.put(eldest.getKey(), softBitmap);
        }
        return hasExceededMaxSize;
    }
}
