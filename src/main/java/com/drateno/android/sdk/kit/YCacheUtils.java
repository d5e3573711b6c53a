/*
 * Keeps one shared key-value map behind synchronized methods, so threads can put and get without
 * extra locking. Values are stored as Object, so callers must cast.
 */
package com.drateno.android.sdk.kit;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory cache shared by the SDK, emptied when the game activity is destroyed.
 */
public class YCacheUtils {
    private static YCacheUtils instance;
    private final Map<String, Object> cache = new HashMap<>();

    public static synchronized YCacheUtils getInstance() {
        if (instance == null) {
            instance = new YCacheUtils();
        }
        return instance;
    }

    public synchronized void put(String key, Object value) {
        cache.put(key, value);
    }

    public synchronized Object get(String key) {
        return cache.get(key);
    }

    public synchronized void clear() {
        cache.clear();
    }
}
