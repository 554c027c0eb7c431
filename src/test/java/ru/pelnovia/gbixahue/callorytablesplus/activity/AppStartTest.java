/*
 * Robolectric tests of app start: the launcher intent taken from the manifest, the welcome
 * screen's first-run settings, its timed hand-off to the drawer, and the path with no network.
 * Each test builds its activities through Robolectric controllers and moves time forward by idling
 * the main looper. As a result, the welcome screen's delayed work runs only when the test advances
 * the clock.
 */
package ru.pelnovia.gbixahue.callorytablesplus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.bumptech.glide.Glide;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import ru.pelnovia.gbixahue.callorytablesplus.AppApplication;
import ru.pelnovia.gbixahue.callorytablesplus.AppTestBase;
import ru.pelnovia.gbixahue.callorytablesplus.R;
import ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables.sheet_group.SheetGroupsView;
import ru.pelnovia.gbixahue.callorytablesplus.managers.SettingsManager;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.ApplicationHelper;

/**
 * J1: the host starts the app as the manifest says, the welcome screen seeds the languages and,
 * with a network, opens the drawer on the calorie tables.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestBase {

    @Test
    public void launcherStartsWelcomeThenDrawerOnCalorieTables() {
        Application app = RuntimeEnvironment.getApplication();
        // The host must build the application class from the manifest. Its start-up also publishes
        // the app context and sets up Glide, which the next lines check.
        assertTrue(app instanceof AppApplication);
        assertSame(app, ApplicationHelper.getAppContext());
        assertTrue(Glide.isSetup());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs create, start and resume, so the welcome screen's start-up work has run
        // before the settings are read.
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup();

        SettingsManager settings = SettingsManager.getInstance();
        String deviceLanguage = Locale.getDefault().getLanguage();
        // The user language key and the default language key are both seeded with the language
        // code of the device locale.
        assertEquals(deviceLanguage, settings.get(ApplicationHelper.getPrefUserLangKey()));
        assertEquals(deviceLanguage, settings.get(ApplicationHelper.getPrefDefaultLangKey()));
        // Nothing starts at once, because the hand-off waits on the main looper.
        assertNull(shadowOf(welcome.get()).getNextStartedActivity());

        // Advancing the clock by 1.5 s runs the delayed hand-off to the drawer.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(welcome.get()).getNextStartedActivity();
        assertEquals(DrawerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.get().isFinishing());
        // After the hand-off, the first-launch flag reads false.
        assertEquals(false, settings.get(WelcomeActivity.FIRST_APP_LAUNCH));

        // The intent from the welcome screen is reused, so the drawer starts as it would on a
        // device.
        DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class, next).setup().get();
        assertNotNull(drawer.findViewById(R.id.frame_sheetGroup));
        assertTrue(drawer.getSupportFragmentManager().findFragmentByTag("SheetGroupsView") instanceof SheetGroupsView);
    }

    @Test
    public void withoutNetworkToastsAndCloses() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the welcome screen's connectivity check fail.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(welcome.getString(R.string.e_internet_check), ShadowToast.getTextOfLatestToast());

        // The screen is still open at 3.8 s and finishing by 4 s, which brackets its close delay.
        // It never starts the drawer.
        ShadowLooper.idleMainLooper(3800, TimeUnit.MILLISECONDS);
        assertFalse(welcome.isFinishing());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }
}
