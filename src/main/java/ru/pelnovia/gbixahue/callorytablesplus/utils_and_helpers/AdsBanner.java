/*
 * Wraps a Google Mobile Ads AdView as a banner that follows its activity's lifecycle. When given a
 * BaseActivity, the constructor subscribes to its state events. It then takes the ad unit from
 * resources, assigns a generated view id and picks a size from the device type. Callers then
 * attach the view, optionally set a load callback and call load. Lifecycle events are forwarded to
 * the AdView, and after destroy the view reference is null, so no other method may be called.
 */
package ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import ru.pelnovia.gbixahue.callorytablesplus.R;
import ru.pelnovia.gbixahue.callorytablesplus.activity.BaseActivity;

public class AdsBanner implements BaseActivity.StateListener {
    private Context context = null;
    private AdView adView = null;

    public AdsBanner(Context context) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).addLifecycleStateListener(this);
        }
        this.context = context;
        adView = new AdView(context);
        adView.setAdUnitId(context.getResources().getString(R.string.admob_banner_main_screen));
        adView.setId(ViewIdGenerator.generateViewId());
        // Tablets get FULL_BANNER and phones SMART_BANNER in both orientations; an orientation
        // that is neither landscape nor portrait leaves the size unset.
        // ApplicationHelper.setAppContext must have run first, because the tablet flag is computed
        // there.
        int orientation = context.getResources().getConfiguration().orientation;

        if (ApplicationHelper.isTabletDevice()) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setSize(2);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                setSize(2);
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setSize(6);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                setSize(6);
            }

        }
    }

    // Size codes: 1 banner, 2 full banner, 3 leaderboard, 4 large banner, 5 medium rectangle, 6 smart banner
    public void setSize(int iSize) {
        // Codes outside 1 to 6 match no case and leave the current size unchanged.
        switch (iSize) {
            case 1:
                adView.setAdSize(AdSize.BANNER);
                break;
            case 2:
                adView.setAdSize(AdSize.FULL_BANNER);
                break;
            case 3:
                adView.setAdSize(AdSize.LEADERBOARD);
                break;
            case 4:
                adView.setAdSize(AdSize.LARGE_BANNER);
                break;
            case 5:
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                break;
            case 6:
                adView.setAdSize(AdSize.SMART_BANNER);
                break;
        }
    }

    public int getId() {
        return adView.getId();
    }

    public AdView getAdView() {
        return adView;
    }

    public int getMeasuredHeight() {
        // Both specs are UNSPECIFIED, so the view reports the height it wants rather than one
        // limited by a parent.
        adView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return adView.getMeasuredHeight();
    }

    public void setLayoutParams(ViewGroup.LayoutParams params) {
        adView.setLayoutParams(params);
    }

    /**
     * Only onAdLoaded is overridden, so a failed load does not run the callback; a later call
     * replaces this listener.
     */
    public void setOnAdLoadListener(final Runnable runnable) {
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                runnable.run();
            }
        });
    }

    public void load() {
        AdRequest adRequest = new AdRequest
                .Builder()
                .setGender(AdRequest.GENDER_FEMALE)
                .build();
        adView.loadAd(adRequest);
    }

    @Override
    public void restart() {

    }

    @Override
    public void resume() {
        adView.resume();
    }

    @Override
    public void pause() {
        adView.pause();
    }

    /**
     * Stop only pauses the ad; the AdView is released in destroy.
     */
    @Override
    public void stop() {
        adView.pause();
    }

    @Override
    public void destroy() {
        adView.destroy();
        adView = null;
    }
}
