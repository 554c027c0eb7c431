/*
 * Keeps the results of callables in memory, keyed by a group key and then a cache key, for two
 * minutes each. execute returns a live entry, or runs the callable and stores its result. Expired
 * entries are dropped when read and, once startCleaner has been called, by a Timer task every 60
 * seconds. The inner HashMaps are read and written only under locker, since only the outer map is
 * concurrent.
 */
package ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

public class SelectiveCache {

    /**
     * Both the first delay and the period of the cleaner, in milliseconds.
     */
    private static final long CLEAN_DELAY = 60 * 1000;

    private final Object locker = new Object();
    private Map<String, HashMap<String, TimedCache>> memoryCache;
    private Timer timer;
    private TimerTask timerTask;

    public SelectiveCache() {
        memoryCache = new ConcurrentHashMap<>();
        initCacheCleaner();
    }

    /**
     * Schedules the single TimerTask made in the constructor. java.util.Timer refuses to schedule
     * a task twice or after cancel, so call this at most once and never after stopCleaner.
     */
    public void startCleaner() {
        timer.schedule(timerTask, CLEAN_DELAY, CLEAN_DELAY);
    }

    public void stopCleaner() {
        timer.cancel();
    }

    private void initCacheCleaner() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (memoryCache.size() != 0) {
                    synchronized (locker) {
                        String methodEntity;

                        Map<String, List<String>> toRemove = new HashMap<>();

                        // Expired keys are gathered first and removed in a second pass, because
                        // removing from a HashMap while iterating its keySet throws
                        // ConcurrentModificationException.
                        for (String groupKey : memoryCache.keySet()) {
                            List<String> cacheToRemove = new ArrayList<>();
                            HashMap<String, TimedCache> responses = memoryCache.get(groupKey);
                            for (String key : responses.keySet()) {
                                TimedCache timedResponse = responses.get(key);
                                if (timedResponse != null && timedResponse.timeToDie()) {
                                    cacheToRemove.add(key);
                                }
                            }
                            if (cacheToRemove.size() > 0) {
                                toRemove.put(groupKey, cacheToRemove);
                            }
                        }
                        if (toRemove.size() > 0) {
                            for (Map.Entry<String, List<String>> entry : toRemove.entrySet()) {
                                methodEntity = entry.getKey();
                                List<String> innerKeyList = entry.getValue();

                                // When every entry of a group has expired, the whole group is
                                // removed instead of leaving an empty map.
                                if (memoryCache.get(methodEntity).size() == innerKeyList.size()) {
                                    memoryCache.remove(entry.getKey());
                                } else {
                                    Map<String, TimedCache> methodEntityValue = memoryCache.get(methodEntity);
                                    for (int i = 0; i < innerKeyList.size(); i++) {
                                        methodEntityValue.remove(innerKeyList.get(i));
                                    }
                                }

                            }

                        }

                    }
                }
            }
        };
    }

    /**
     * Trying to get a result from cache (from current session), if this operation is failed then response will
     * be assessed from given callable.
     *
     * @param groupKey   - group key.
     * @param cacheKey   - key for assessing to response.
     * @param methodBody - method body.
     * @param <T>        - response type.
     * @return an instance of T.
     * @throws Exception - in case of any exception.
     */
    public <T> T execute(String groupKey, String cacheKey, Callable<T> methodBody) throws Exception {
        // get and put lock separately and the callable runs outside locker, so two threads that
        // miss the same key at once both call it, and the later put wins. A null result is stored
        // but reads back as a miss, so such a callable runs on every call.
        T cachedResponse = get(groupKey, cacheKey);
        T response;

        if (cachedResponse == null) {
            response = methodBody.call();
        } else response = cachedResponse;

        if (cachedResponse == null) {
            put(groupKey, cacheKey, response);
        }

        return response;
    }

    private <T> T get(String methodName, String cacheKey) {
        T res = null;
        synchronized (locker) {
            HashMap<String, TimedCache> value = memoryCache.get(methodName);
            if (value != null && value.containsKey(cacheKey)) {
                TimedCache<T> timedResponse = value.get(cacheKey);
                // An expired entry is removed on read and counts as a miss even before the cleaner
                // runs.
                if (timedResponse.timeToDie()) {
                    value.remove(cacheKey);
                } else {
                    res = timedResponse.getCachedInstance();
                }
            }
            return res;
        }
    }

    private <T> void put(String groupKey, String cacheKey, T response) {
        synchronized (locker) {
            HashMap<String, TimedCache> value;
            if (memoryCache.containsKey(groupKey)) {
                value = memoryCache.get(groupKey);
            } else {
                value = new HashMap<>();
            }
            value.put(cacheKey, new TimedCache<>(response));
            // Needed for a new group; for an existing group it puts back the same map.
            memoryCache.put(groupKey, value);
        }
    }

    private class TimedCache<T> {

        /**
         * 60 * 1000 * 2 = 120000 ms, i.e. two minutes.
         */
        private static final long DEFAULT_LIFE_PERIOD = 60 /*s*/ * 1000 /*ms*/ * 2 /*m*/;

        private T cachedInstance;
        private long dieTime;

        public TimedCache(T cachedInstance) {
            this(cachedInstance, DEFAULT_LIFE_PERIOD);
        }

        public TimedCache(T instance, long lifePeriod) {
            this.cachedInstance = instance;
            this.dieTime = System.currentTimeMillis() + lifePeriod;
        }

        public T getCachedInstance() {
            return this.cachedInstance;
        }

        /**
         * Strict comparison: an entry made at 1000 ms dies only once the clock passes 121000 ms.
         */
        public boolean timeToDie() {
            return dieTime < System.currentTimeMillis();
        }
    }

}
