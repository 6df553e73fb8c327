/*
 * A process-wide singleton that holds arbitrary objects in an LruCache of at most 10 entries.
 * store returns a generated Long key, and fetch later uses that key with the expected class to get
 * the object back. getInstance uses double-checked locking on a volatile field, so only one
 * instance is ever created.
 */
package com.calsalix.util;

import com.calsalix.util.cache.LruCache;

public class ObjectCache {

  private static final Integer MAX_CACHE_SIZE = 10;

  private LruCache cache;
  private static volatile ObjectCache instance;

  private ObjectCache() {
    cache = new LruCache(MAX_CACHE_SIZE);
  }

  public static ObjectCache getInstance() {
    if (instance == null) {
      synchronized (ObjectCache.class) {
        if (instance == null) {
          instance = new ObjectCache();
        }
      }
    }
    return instance;
  }

  public Long store(Object value) {
    if (value == null) {
      throw new NullPointerException("cannot add Null object ");
    }
    // The int hash code is widened and added to nanoTime; for example, hash 5 at time 1000 gives
    // key 1005.
    Long key = value.hashCode() + System.nanoTime();
    cache.put(key, value);
    return key;
  }

  public Object fetch(Long key, Class expectedClass) {
    Object value = cache.get(key);
    if (value == null) {
      return null;
    } else if (value.getClass() != expectedClass) {
      throw new ClassCastException("Cannot cast [ " + expectedClass.getName() + " ] To [ " + value.getClass().getName() + " ]");
    }
    return value;
  }

}
