package com.calsalix.util.cache;

import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings("serial")
public class LruCache extends LinkedHashMap {
    /**
     * After each put, the eldest entry is dropped once size exceeds this, so the size stays at
     * most maxSize. With 0, the map stays empty.
     */
    private final int maxSize;

    public LruCache(final int maxSize) {
        // Access order: a get moves the entry to the young end, so the eldest is the least
        // recently used.
        super(16, 0.75f, true);
        this.maxSize = maxSize;
    }

    protected boolean removeEldestEntry(final Map.Entry eldest) {
        return size() > maxSize;
    }
}
