/*
 * Robolectric tests of the drawer activity: its menu sections, outside links, the FAB, back-press
 * handling and the logout option. The helpers select a navigation item through the menu as a tap
 * would, and read the text shown in the content frame. A selected section is stored in
 * SettingsManager under DRAWER_POSITION, and a freshly built activity reads it back, which the
 * first test relies on. AppTestBase drops the SettingsManager instance after each test, so the
 * stored position does not carry over between tests.
 */
package ru.pelnovia.gbixahue.callorytablesplus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.view.menu.MenuBuilder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import ru.pelnovia.gbixahue.callorytablesplus.AppTestBase;
import ru.pelnovia.gbixahue.callorytablesplus.R;
import ru.pelnovia.gbixahue.callorytablesplus.managers.SettingsManager;

/**
 * J2: the drawer's sections, its outside links, the FAB, back handling and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest extends AppTestBase {

    /**
     * performIdentifierAction runs the menu's item handling, as a tap in the navigation view
     * would.
     */
    private static void select(DrawerActivity activity, int itemId) {
        NavigationView navigation = activity.findViewById(R.id.drawer_navigationView);
        navigation.getMenu().performIdentifierAction(itemId, 0);
    }

    /**
     * Returns the text of the frame's first child when that child is a TextView, and null
     * otherwise, so a section drawn with other views reads as null.
     */
    private static String frameText(DrawerActivity activity) {
        FrameLayout frame = activity.findViewById(R.id.drawer_contentFrame);
        return frame.getChildAt(0) instanceof TextView ? ((TextView) frame.getChildAt(0)).getText().toString() : null;
    }

    @Test
    public void inProgressSectionsAreShownAndRememberedForTheNextStart() {
        DrawerActivity activity = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        String inProgress = activity.getString(R.string.in_progress);
        // Each placeholder section replaces the calorie tables and is saved as the drawer
        // position.
        for (int section : new int[]{R.id.nav_graphics, R.id.nav_recipes, R.id.nav_notebook}) {
            select(activity, section);
            assertEquals(inProgress, frameText(activity));
            assertNull(activity.findViewById(R.id.frame_sheetGroup));
            assertEquals(section, SettingsManager.getInstance().get(BaseDrawerActivity.DRAWER_POSITION));
        }

        // A second activity in the same test shares the SettingsManager instance, so it reopens
        // the last saved section.
        DrawerActivity next = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        assertEquals(inProgress, frameText(next));
        select(next, R.id.nav_calorie_tables);
        assertTrue(next.findViewById(R.id.frame_sheetGroup) != null);
        assertEquals(R.id.nav_calorie_tables, SettingsManager.getInstance().get(BaseDrawerActivity.DRAWER_POSITION));
    }

    @Test
    public void linksFireTheirIntentsAndTheFabToasts() {
        DrawerActivity activity = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        select(activity, R.id.nav_settings);
        // Settings opens as a separate activity, not as a section inside the frame.
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        select(activity, R.id.nav_evaluate);
        Intent evaluate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, evaluate.getAction());
        // The rating link points at this app's own store page, found by package name.
        assertEquals("market://details?id=" + activity.getPackageName(), evaluate.getDataString());

        select(activity, R.id.nav_other_apps);
        assertEquals("market://search?q=pub:Example Developer", shadowOf(activity).getNextStartedActivity().getData().toString());

        // The current body is kept so the test can show that the mail link does not replace the
        // frame's content.
        FrameLayout frame = activity.findViewById(R.id.drawer_contentFrame);
        View body = frame.getChildAt(0);
        select(activity, R.id.nav_connect_with_developer);
        assertEquals(1, frame.getChildCount());
        assertTrue(frame.getChildAt(0) == body);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support%40example.com?subject=(Calorie Tables Plus) ", mail.getDataString());
        // The outside links leave the saved position at the calorie tables.
        assertEquals(R.id.nav_calorie_tables, SettingsManager.getInstance().get(BaseDrawerActivity.DRAWER_POSITION));

        activity.findViewById(R.id.fab).performClick();
        assertEquals(activity.getString(R.string.i_in_developing), ShadowToast.getTextOfLatestToast());

        // a device without a store app
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, starting an intent that no activity can handle throws. The
        // activity must absorb that, so both store links end up starting nothing.
        select(activity, R.id.nav_evaluate);
        select(activity, R.id.nav_other_apps);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backClosesTheDrawerThenNeedsTwoPressesWithinTwoSeconds() {
        DrawerActivity activity = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // openDrawer needs measured views, so the layout runs first.
        layout(drawer);
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        // Sixty frames of 16 ms give the drawer about one second to settle.
        for (int frame = 0; frame < 60; frame++) {
            // the drawer slides on draw passes, which the host does not make by itself
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back press only closes the drawer and shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());

        activity.onBackPressed();
        // With the drawer closed, the next press only shows the warning to press again.
        assertEquals(activity.getString(R.string.i_double_click_to_exit), ShadowToast.getTextOfLatestToast());
        // Letting 2 s pass expires that press, so the next press warns again instead of exiting.
        // The fourth press, made right after, exits.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logoutFinishes() {
        DrawerActivity activity = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        // A bare MenuBuilder gives onCreateOptionsMenu a real menu to inflate into, so the logout
        // item can be found and passed on.
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.id.menu_logout));
        assertTrue(activity.isFinishing());
    }
}
