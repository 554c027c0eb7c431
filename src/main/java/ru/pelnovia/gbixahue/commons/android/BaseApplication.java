package ru.pelnovia.gbixahue.commons.android;

import android.app.Application;
import android.support.annotation.NonNull;

/**
 * Application base: onCreate hands start-up to initLaunchPerformer, which subclasses extend.
 */
public abstract class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        initLaunchPerformer();
    }

    protected void initLaunchPerformer() {
    }

    public abstract boolean isDebug();

    @NonNull
    public abstract String getLogName();
}
