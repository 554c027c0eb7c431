/*
 * Cache access keyed by a tag each implementer supplies.
 */
package ru.pelnovia.gbixahue.callorytablesplus.component;

public interface ICaching {
    public abstract String getCacheTag();

    public void putToCache(Object cacheResult, long uptime);

    public Object getCachedResult();
}
