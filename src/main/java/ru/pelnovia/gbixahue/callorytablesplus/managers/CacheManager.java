/*
 * Process-wide in-memory cache that groups values into containers keyed by the runtime class name
 * of a scope object, so all instances of one class share a container. Each container keeps at most
 * five entries. Every read or write of the shared map holds the instance lock. Each value carries
 * an uptime stamp, and put replaces an existing value only when the new stamp is larger.
 */
package ru.pelnovia.gbixahue.callorytablesplus.managers;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class CacheManager {

    private static CacheManager instance;

    private int maxCacheItemCount = -1;
    private Map<String, LruMap<String, CacheItem>> cache;

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                    // These fields are set inside the same lock, so other callers of getInstance
                    // see them filled.
                    instance.maxCacheItemCount = 5;
                    instance.cache = new HashMap<>();
                }
            }
        }
        return instance;
    }

    /**
     * put cache item for object scope
     */
    public void put(Object object, String name, Object value, long uptime) {
        // A null object, name or value makes the call do nothing.
        if (object != null && name != null && value != null) {
            String containerName = obtainContainerName(object);
            synchronized (this) {
                if (!cache.containsKey(containerName)) {
                    LruMap<String, CacheItem> container = new LruMap<>();
                    CacheItem item = new CacheItem(value, uptime);
                    container.put(name, item);
                    cache.put(containerName, container);
                } else {
                    LruMap<String, CacheItem> container = cache.get(containerName);
                    if (container.containsKey(name)) {
                        CacheItem item = container.get(name);
                        // Example: an item stored with uptime 100 is kept by a put with uptime 100
                        // or 90 and replaced by one with 150. An update in place does not move the
                        // entry in eviction order.
                        if (item.uptime < uptime) {
                            item.uptime = uptime;
                            item.value = value;
                        }
                    } else {
                        CacheItem item = new CacheItem(value, uptime);
                        // Adding a sixth name to a full container evicts its earliest inserted
                        // entry.
                        container.put(name, item);
                    }
                }
            }
        }
    }

    /**
     * Since put rejects null values, a null result always means no entry.
     */
    public synchronized Object get(Object object, String name) {
        Object o = null;
        if (object != null && name != null) {
            Map<String, CacheItem> foundedContainer = cache.get(obtainContainerName(object));
            if (foundedContainer != null) {
                CacheItem item = foundedContainer.get(name);
                if (item != null) {
                    o = item.value;
                }
            }
        }
        return o;
    }

    public void clear() {
        synchronized (this) {
            cache.clear();
        }
    }

    /**
     * Drops the whole container for the object's class, affecting every instance of that class.
     */
    public void remove(Object object) {
        if (object != null) {
            synchronized (this) {
                cache.remove(obtainContainerName(object));
            }
        }
    }

    public void remove(Object object, String name) {
        if (object != null && name != null) {
            synchronized (this) {
                Map<String, CacheItem> foundedScope = cache.get(obtainContainerName(object));
                if (foundedScope != null) {
                    foundedScope.remove(name);
                }
            }
        }
    }

    private String obtainContainerName(Object object) {
        return object == null ? "NULL" : object.getClass().getName();
    }

    /**
     * Returns -1 for a null object or a class with no container. Otherwise it returns a count from
     * 0 to 5.
     */
    public synchronized int getSize(Object object) {
        int i = -1;
        if (object != null) {
            LruMap<String, CacheItem> container = cache.get(obtainContainerName(object));
            if (container != null) {
                i = container.size();
            }
        }
        return i;
    }

    /**
     * Item class for cache
     */
    public static class CacheItem {
        /**
         * Both fields are overwritten in place by put when a newer uptime arrives.
         */
        public Object value;
        public long uptime;

        public CacheItem(Object value, long updateTime) {
            this.uptime = updateTime;
            this.value = value;
        }
    }

    /**
     * realization of a simple LRU map
     */
    private class LruMap<K, V> extends LinkedHashMap<K, V> {

        @Override
        protected boolean removeEldestEntry(Map.Entry eldest) {
            // LinkedHashMap calls this after each insertion. With the limit of 5, the insertion
            // that makes the size 6 removes the eldest entry, and -1 turns eviction off. The map
            // keeps insertion order, so reading an entry does not protect it. As an inner class,
            // it reads the manager's limit.
            return maxCacheItemCount != -1 && super.size() > maxCacheItemCount;
        }
    }
}
