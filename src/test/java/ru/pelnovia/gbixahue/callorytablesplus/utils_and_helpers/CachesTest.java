/*
 * Checks the caching rules of the CacheManager singleton and of SelectiveCache. Because
 * CacheManager is shared across the whole process, @Before clears it so that no test sees another
 * test's entries. SelectiveCache is built fresh in each test, inspected and expired through
 * reflection on its private memoryCache and timerTask fields, and then has its cleaner stopped.
 */
package ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;

import ru.pelnovia.gbixahue.callorytablesplus.managers.CacheManager;

/**
 * J19: CacheManager's containers, eviction and uptime rule; SelectiveCache's timed entries.
 */
public class CachesTest {

    /**
     * This is the process-wide instance, so anything put here stays visible to later tests until
     * clear is called.
     */
    private final CacheManager cache = CacheManager.getInstance();

    @Before
    public void emptyCache() {
        cache.clear();
    }

    @Test
    public void containersAreKeptPerCallerClass() {
        // A String caller puts the value, and a different String reads it back. This shows the
        // container is chosen by the caller's class, not by the caller object. An Integer caller
        // has no container, so get returns null and getSize returns -1.
        cache.put("one caller", "key", "text", 1);
        assertEquals("text", cache.get("another String caller", "key"));
        assertNull(cache.get(42, "key"));
        assertEquals(-1, cache.getSize(42));

        // remove also resolves the container by class, so any String caller removes the entry.
        cache.remove("any", "key");
        assertNull(cache.get("one caller", "key"));
    }

    @Test
    public void aSixthNameEvictsTheFirst() {
        // Six names go into one container. Only five are kept, the first name is the one evicted,
        // and the newest survives.
        for (int i = 1; i <= 6; i++) {
            cache.put(this, "name" + i, i, 0);
        }
        assertEquals(5, cache.getSize(this));
        assertNull(cache.get(this, "name1"));
        assertEquals(6, cache.get(this, "name6"));
    }

    @Test
    public void onlyANewerUptimeReplacesAValue() {
        // A value is replaced only when its uptime is strictly greater. Here 5 and an equal 10
        // leave "first" in place, and 11 replaces it.
        cache.put(this, "key", "first", 10);
        cache.put(this, "key", "older", 5);
        cache.put(this, "key", "same", 10);
        assertEquals("first", cache.get(this, "key"));
        cache.put(this, "key", "newer", 11);
        assertEquals("newer", cache.get(this, "key"));
    }

    @Test
    public void nullArgumentsAreIgnored() {
        // A put with a null caller, key or value is ignored. No container is created, so getSize
        // stays -1.
        cache.put(null, "key", "value", 0);
        cache.put(this, null, "value", 0);
        cache.put(this, "key", null, 0);
        assertEquals(-1, cache.getSize(this));
        assertNull(cache.get(null, "key"));
        assertNull(cache.get(this, null));
    }

    /**
     * Makes every entry expired by walking memoryCache, which maps each group to its key-to-entry
     * map, and setting each entry's private dieTime one millisecond into the past.
     */
    private static void expireAll(SelectiveCache selectiveCache) throws Exception {
        Field memory = SelectiveCache.class.getDeclaredField("memoryCache");
        memory.setAccessible(true);
        for (Map<String, Object> group : ((Map<String, Map<String, Object>>) memory.get(selectiveCache)).values()) {
            for (Object entry : group.values()) {
                Field dieTime = entry.getClass().getDeclaredField("dieTime");
                dieTime.setAccessible(true);
                dieTime.setLong(entry, System.currentTimeMillis() - 1);
            }
        }
    }

    @Test
    public void selectiveCacheComputesOnceUntilExpiry() throws Exception {
        SelectiveCache selectiveCache = new SelectiveCache();
        AtomicInteger calls = new AtomicInteger();
        // The counter shows how many times the body has run. A repeat of the same group and key
        // returns the stored 1 without running the body, while a new key runs it again and gets 2.
        assertEquals(1, (int) selectiveCache.execute("group", "key", calls::incrementAndGet));
        assertEquals(1, (int) selectiveCache.execute("group", "key", calls::incrementAndGet));
        assertEquals(2, (int) selectiveCache.execute("group", "other", calls::incrementAndGet));

        expireAll(selectiveCache);
        // Once expired, the same key runs the body again, and the counter reaches 3.
        assertEquals(3, (int) selectiveCache.execute("group", "key", calls::incrementAndGet));
        selectiveCache.stopCleaner();
    }

    @Test
    public void selectiveCacheKeepsNothingWhenTheBodyThrows() throws Exception {
        SelectiveCache selectiveCache = new SelectiveCache();
        try {
            // A body that throws passes its exception through unchanged and stores nothing. The
            // next call with the same key therefore runs its own body.
            selectiveCache.execute("group", "key", () -> {
                throw new IllegalStateException("boom");
            });
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("boom", expected.getMessage());
        }
        assertEquals("computed", selectiveCache.execute("group", "key", () -> "computed"));
        selectiveCache.stopCleaner();
    }

    @Test
    public void cleanerDropsExpiredEntries() throws Exception {
        SelectiveCache selectiveCache = new SelectiveCache();
        selectiveCache.execute("group", "key", () -> "value");
        expireAll(selectiveCache);
        Field task = SelectiveCache.class.getDeclaredField("timerTask");
        task.setAccessible(true);
        ((Runnable) task.get(selectiveCache)).run();
        Field memory = SelectiveCache.class.getDeclaredField("memoryCache");
        memory.setAccessible(true);
        assertEquals(0, ((Map<?, ?>) memory.get(selectiveCache)).size());
        selectiveCache.stopCleaner();
    }
}
