/*
 * Checks the ads banner on the drawer's list screen with the real ads SDK. bannerOfTheList builds
 * the activity and finds the banner among BaseActivity's private lifecycle listeners by
 * reflection, so each test reads the same object the activity forwards lifecycle calls to. The
 * main test loads an ad and checks its placement. It then swaps a Mockito spy into the banner's
 * private adView field, so that the pause, resume and destroy forwarding can be verified.
 */
package ru.pelnovia.gbixahue.callorytablesplus.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import ru.pelnovia.gbixahue.callorytablesplus.AppTestBase;
import ru.pelnovia.gbixahue.callorytablesplus.R;
import ru.pelnovia.gbixahue.callorytablesplus.activity.BaseActivity;
import ru.pelnovia.gbixahue.callorytablesplus.activity.DrawerActivity;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.AdsBanner;

/**
 * J9: the list screens' ads banner, with the real ads SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsBannerTest extends AppTestBase {

    private ActivityController<DrawerActivity> controller;

    private AdsBanner bannerOfTheList() throws Exception {
        controller = Robolectric.buildActivity(DrawerActivity.class).setup();
        Field listeners = BaseActivity.class.getDeclaredField("lifeCycleStateListeners");
        listeners.setAccessible(true);
        // Returns the first AdsBanner in the listener list; if none is registered, the test fails.
        for (Object listener : (List<?>) listeners.get(controller.get())) {
            if (listener instanceof AdsBanner) {
                return (AdsBanner) listener;
            }
        }
        throw new AssertionError("no banner registered");
    }

    @Test
    public void loadedAdIsAddedOnceBelowTheListAndFollowsTheActivity() throws Exception {
        AdsBanner banner = bannerOfTheList();
        // the SDK reports a smart banner by its resolved size with the "_as" suffix
        assertTrue(banner.getAdView().getAdSize().toString().endsWith("_as"));
        RelativeLayout container = controller.get().findViewById(R.id.relativeLayout);
        RecyclerView list = controller.get().findViewById(R.id.recycler_productSheetGroups);
        int children = container.getChildCount();

        banner.getAdView().getAdListener().onAdLoaded();
        // A second onAdLoaded must not add the view again: the container grows by exactly one
        // child, placed last.
        banner.getAdView().getAdListener().onAdLoaded();
        assertEquals(children + 1, container.getChildCount());
        assertSame(banner.getAdView(), container.getChildAt(children));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getAdView().getLayoutParams();
        assertTrue(params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0);
        // The list's bottom margin equals the banner's measured height, which keeps the
        // bottom-aligned ad from covering the end of the list.
        assertEquals(banner.getMeasuredHeight(), ((RelativeLayout.LayoutParams) list.getLayoutParams()).bottomMargin);

        Field adView = AdsBanner.class.getDeclaredField("adView");
        adView.setAccessible(true);
        AdView watched = spy(banner.getAdView());
        // The spy replaces the field's value, so later lifecycle calls reach it and can be
        // verified.
        adView.set(banner, watched);
        controller.pause();
        verify(watched).pause();
        controller.resume();
        verify(watched).resume();
        controller.pause().stop().destroy();
        verify(watched).destroy();
        // After destroy the banner no longer holds an AdView.
        assertNull(banner.getAdView());
    }

    /**
     * The xlarge qualifier gives a tablet-sized screen, which must get FULL_BANNER instead of the
     * smart size.
     */
    @Test
    @Config(qualifiers = "xlarge")
    public void tabletsGetTheFullBanner() throws Exception {
        assertEquals(AdSize.FULL_BANNER, bannerOfTheList().getAdView().getAdSize());
    }
}
