/*
 * Keeps values in static concurrent maps, one per cache name, with the default cache under a fixed
 * name. Each entry stores the value together with an absolute expiry time, and an expired entry is
 * removed only when it is read.
 */
package com.belvefen.kduck.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An in-process cache: a default namespace and named ones, each entry with an optional time to live in seconds.
 */
public final class CacheHelper {

    private static final String DEFAULT_CACHE = "";

    private static final Map<String, Map<String, Object[]>> CACHES = new ConcurrentHashMap<>();

    private CacheHelper() {
    }

    public static void put(String key, Object value) {
        put(DEFAULT_CACHE, key, value, 0);
    }

    public static void put(String key, Object value, long ttlSeconds) {
        put(DEFAULT_CACHE, key, value, ttlSeconds);
    }

    public static void put(String cacheName, String key, Object value, long ttlSeconds) {
        // A ttl of 0 or less means no expiry; 60 seconds stored at time T expires at T plus 60000
        // ms.
        long expires = ttlSeconds > 0 ? System.currentTimeMillis() + ttlSeconds * 1000 : Long.MAX_VALUE;
        CACHES.computeIfAbsent(cacheName, n -> new ConcurrentHashMap<>()).put(key, new Object[]{value, expires});
    }

    public static <T> T get(String key) {
        return getByCacheName(DEFAULT_CACHE, key);
    }

    public static void evict(String key) {
        CACHES.computeIfAbsent(DEFAULT_CACHE, n -> new ConcurrentHashMap<>()).remove(key);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getByCacheName(String cacheName, String key) {
        Map<String, Object[]> cache = CACHES.get(cacheName);
        Object[] entry = cache == null || key == null ? null : cache.get(key);
        if (entry == null) {
            return null;
        }
        // An entry read exactly at its expiry millisecond is still returned; only later reads drop
        // it.
        if ((Long) entry[1] < System.currentTimeMillis()) {
            // Removing by key and entry leaves alone a fresh value stored under the same key in
            // the meantime.
            cache.remove(key, entry);
            return null;
        }
        return (T) entry[0];
    }

    public static <T> T getByCacheName(String cacheName, String key, Class<T> type) {
        return type.cast(getByCacheName(cacheName, key));
    }
}
