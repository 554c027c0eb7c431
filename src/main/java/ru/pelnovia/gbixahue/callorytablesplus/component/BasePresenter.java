package ru.pelnovia.gbixahue.callorytablesplus.component;

import ru.pelnovia.gbixahue.callorytablesplus.managers.CacheManager;
import ru.pelnovia.gbixahue.callorytablesplus.rest.HttpService;

import rx.subscriptions.CompositeSubscription;

/**
 * Base for presenters. It takes the shared HTTP and cache singletons and stores or reads its own
 * cache entry under getCacheTag().
 */
public abstract class BasePresenter implements IPresenter, ICaching {
    protected IView view;

    protected HttpService httpService;
    protected CacheManager cacheManager;
    /**
     * Requests still on their way; release() drops them.
     */
    protected final CompositeSubscription subscriptions = new CompositeSubscription();

    public BasePresenter(IView view) {
        if (view == null) {
            throw new NullPointerException("IView has a NULL");
        }
        this.view = view;
        this.httpService = HttpService.getInstance();
        this.cacheManager = CacheManager.getInstance();
    }

    //===========Caching part start
    @Override
    public void putToCache(Object cacheResult, long uptime) {
        cacheManager.put(this, getCacheTag(), cacheResult, uptime);
    }

    @Override
    public Object getCachedResult() {
        // A null tag turns caching off: the cache is not queried and null is returned.
        return (getCacheTag() == null ? null : cacheManager.get(this, getCacheTag()));
    }
    //===========Caching part end

    /**
     * Called when the view is destroyed, so no answer reaches released views. A later init() starts
     * new requests.
     */
    public void release() {
        subscriptions.clear();
    }
}
