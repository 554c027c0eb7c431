/*
 * Sets up process-wide state when the application launches. Crash reporting, analytics, ads and
 * Facebook event SDKs are handed to a pool runnable. The app's own context holder, HTTP service
 * singleton, default settings and Glide caches are set up on the calling thread in a fixed order.
 * The base application class asks this subclass for its debug flag and log name.
 */
package ru.pelnovia.gbixahue.callorytablesplus;

import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.MobileAds;

import io.fabric.sdk.android.Fabric;

import ru.pelnovia.gbixahue.callorytablesplus.managers.SettingsManager;
import ru.pelnovia.gbixahue.callorytablesplus.rest.HttpService;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.ApplicationHelper;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.ThreadHelper;
import ru.pelnovia.gbixahue.commons.android.BaseApplication;

@SuppressWarnings("all")
public class AppApplication extends BaseApplication {

    @Override
    protected void initLaunchPerformer() {
        // The base class's launch setup runs first, so everything below comes after it.
        super.initLaunchPerformer();
        //------------------------- Initialize libraries in background ---------------------------
        final AppApplication application = this;
        // Nothing waits for the work handed to ThreadHelper.runOnPool, so the lines after this
        // block run at once; code started from here must not assume Crashlytics, AdMob or the
        // Facebook SDK are ready.
        ThreadHelper.runOnPool(new Runnable() {
            @Override
            public void run() {
                //initialize Fabric
                Fabric.with(application, new Crashlytics(), new Answers());
                //initialize Ads
                MobileAds.initialize(application, application.getResources().getString(R.string.admob_app_id));
                //Facebook initialize
                FacebookSdk.sdkInitialize(application);
                // activateApp runs only after sdkInitialize on the same thread, the order the
                // Facebook SDK needs before it logs app events.
                AppEventsLogger.activateApp(application);
            }
        });

        //---------------------------------- Init Application Params -------------------------------
        ApplicationHelper.setAppContext(this);
        //init http service
        HttpService.getInstance();
        //setup default settings
        SettingsManager.getInstance().registerDefault();
        //configure Glide disk and memory caches
        GlideBuilder builder = new GlideBuilder(this);
        // Disk cache limit in bytes: 100 * 1024 * 1024 = 104,857,600, i.e. 100 MiB in the app's
        // internal cache directory.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(this, 100 * 1024 * 1024));
        builder.setMemoryCache(new LruResourceCache(10000));
        // Glide takes one setup per process; a later start in the same process keeps the first.
        if (!Glide.isSetup()) {
            Glide.setup(builder);
        }
    }

    @Override
    public boolean isDebug() {
        // Reads the generated build flag, which is false for this release build.
        return BuildConfig.DEBUG;
    }

    @Override
    public
    @NonNull
    String getLogName() {
        // Fixed short tag handed to the base application as this app's log name.
        return "CT";
    }
}
