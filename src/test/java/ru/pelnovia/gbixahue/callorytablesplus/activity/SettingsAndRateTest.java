/*
 * Exercises the language setting and the rate dialog in Robolectric. The language test follows the
 * path from the drawer's settings item into SettingsActivity and changes the list preference. It
 * then inspects the main looper's queue by reflection, because the restart is only posted and not
 * run. The rate tests share the screen field and two helpers: lastLaunchSecondsAgo moves the
 * stored last-launch time, and rateDialogOnNewScreen releases RateDialog, opens a fresh
 * ProductDetailActivity and returns its dialog only if one is showing. Each rate scenario sets the
 * launch time before opening the screen, because the screen makes its choice during setup.
 */
package ru.pelnovia.gbixahue.callorytablesplus.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.pelnovia.gbixahue.callorytablesplus.AppTestBase;
import ru.pelnovia.gbixahue.callorytablesplus.BuildConfig;
import ru.pelnovia.gbixahue.callorytablesplus.R;
import ru.pelnovia.gbixahue.callorytablesplus.activity.calorie_tables.ProductDetailActivity;
import ru.pelnovia.gbixahue.callorytablesplus.managers.SettingsManager;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.ApplicationHelper;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.RateDialog;

/**
 * J7: the language setting and its effect on the next start. J8: the rate dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndRateTest extends AppTestBase {

    /**
     * Each unit of RATE_DIALOG_REMIND_DAY counts as 60*60*10 = 36000 seconds here; the tests place
     * the last launch 60 seconds short of or past this value to land on either side of the
     * boundary.
     */
    private static final long REMIND_SECONDS = 60L * 60 * 10 * BuildConfig.RATE_DIALOG_REMIND_DAY;

    @Test
    public void choosingALanguageUpdatesSettingsToastsAndSchedulesTheRestart() throws Exception {
        DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        // The item carries only the settings id and an empty title; the intent it starts is reused
        // below, so SettingsActivity gets whatever extras the drawer put in.
        drawer.onNavigationItemSelected(new MenuBuilder(drawer).add(0, R.id.nav_settings, 0, ""));
        Intent open = shadowOf(drawer).getNextStartedActivity();
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, open).setup();
        // the user leaves the screen to the background and comes back before choosing
        controller.pause().stop().restart().start().resume();
        SettingsActivity settings = controller.get();
        String key = ApplicationHelper.getPrefUserLangKey();
        ListPreference language = (ListPreference) settings.findPreference(key);
        // The entries must be exactly en then ru, in this order.
        assertEquals(asList("en", "ru"), asList(language.getEntryValues()));

        // The value is set directly, without the list dialog, and the stored setting, the toast
        // and the queued restart all have to follow from this call alone.
        language.setValue("ru");
        assertEquals("ru", SettingsManager.getInstance().get(key));
        assertEquals(settings.getString(R.string.i_changes_after_restart), ShadowToast.getTextOfLatestToast());
        // the restart itself ends the process, so the test only finds it queued
        long delay = restartDelay();
        // The window accepts a task posted about 2000 ms ahead, with up to 100 ms allowed for time
        // passing before it is measured; -1, meaning nothing was found, fails it.
        assertTrue("restart in " + delay, delay > 1900 && delay <= 2000);
    }

    /**
     * How long from now the main looper will run ApplicationHelper's restart task, or -1.
     */
    private static long restartDelay() throws Exception {
        // Reads MessageQueue's private head and each Message's private next link to walk the
        // pending main-looper messages in queue order, returning the first whose callback class
        // belongs to ApplicationHelper.
        Field head = MessageQueue.class.getDeclaredField("mMessages");
        Field next = Message.class.getDeclaredField("next");
        head.setAccessible(true);
        next.setAccessible(true);
        for (Message message = (Message) head.get(Looper.getMainLooper().getQueue()); message != null;
             message = (Message) next.get(message)) {
            Runnable task = message.getCallback();
            // The prefix match also catches nested and anonymous classes such as
            // ApplicationHelper$1, which is how a Runnable declared inside ApplicationHelper is
            // named.
            if (task != null && task.getClass().getName().startsWith(ApplicationHelper.class.getName())) {
                // getWhen is on the uptime clock, so subtracting uptimeMillis gives the remaining
                // delay; a task due at 12000 with uptime 10000 gives 2000.
                return message.getWhen() - SystemClock.uptimeMillis();
            }
        }
        return -1;
    }

    @Test
    public void storedLanguageIsAppliedAndSentToTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the value is in place before the activity reads it
        // during setup.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_lang_user_key), "ru").commit();

        DrawerActivity activity = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        assertEquals("ru", activity.getResources().getConfiguration().locale.getLanguage());
        assertEquals("Таблицы калорий", activity.getString(R.string.nav_calorie_tables));
        RecyclerView groups = activity.findViewById(R.id.recycler_productSheetGroups);
        // The groups arrive asynchronously, so the test waits for the adapter and then lays out
        // the list so that child 0 exists.
        waitFor(() -> groups.getAdapter() != null);
        layout(groups);
        // The first group name must be in Russian too, so the loaded data, and not only the local
        // resources, follows the stored language.
        assertEquals("Фрукты", ((TextView) groups.getChildAt(0).findViewById(R.id.tv_sheetGroup_name)).getText().toString());
    }

    /**
     * Stores LAST_LAUNCH as a long in epoch seconds; for seconds = REMIND_SECONDS + 60 the stored
     * time lies one minute past the remind threshold.
     */
    private static void lastLaunchSecondsAgo(long seconds) {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong(RateDialog.LAST_LAUNCH, System.currentTimeMillis() / 1000 - seconds).commit();
    }

    /**
     * Set by rateDialogOnNewScreen to the latest screen, so tests can read the activities that the
     * dialog's buttons start from it.
     */
    private ProductDetailActivity screen;

    private AlertDialog rateDialogOnNewScreen() {
        RateDialog.release();
        screen = Robolectric.buildActivity(ProductDetailActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may belong to an earlier screen, so it counts only if it is an
        // AlertDialog that is still showing; anything else returns null.
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    @Test
    public void rateDialogWaitsForTheRemindDelayAndSkipsTheWelcomeScreen() {
        // On a first start there is no dialog, but the launch time gets stored, as a Long.
        assertNull(rateDialogOnNewScreen());
        assertTrue(SettingsManager.getInstance().get(RateDialog.LAST_LAUNCH) instanceof Long);

        lastLaunchSecondsAgo(REMIND_SECONDS - 60);
        assertNull(rateDialogOnNewScreen());

        lastLaunchSecondsAgo(REMIND_SECONDS + 60);
        RateDialog.release();
        // The welcome screen opened past the threshold must create no dialog at all, while the
        // product screen opened right after it shows one.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(rateDialogOnNewScreen() != null);
    }

    @Test
    public void rateDialogButtonsOpenTheMarketOrRestartTheWait() {
        Application app = RuntimeEnvironment.getApplication();
        lastLaunchSecondsAgo(REMIND_SECONDS + 60);
        AlertDialog dialog = rateDialogOnNewScreen();
        String title = ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
        // The title is rate_Title and app_name joined by one space.
        assertEquals(app.getString(R.string.rate_Title) + " " + app.getString(R.string.app_name), title);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle runs whatever the click posted to the main looper before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent rate = shadowOf(screen).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());
        // No dialog appears right after the positive click although the stored time was not moved
        // back, so the click restarted the wait; moving the time back again below brings the
        // dialog back.
        assertNull(rateDialogOnNewScreen());

        lastLaunchSecondsAgo(REMIND_SECONDS + 60);
        rateDialogOnNewScreen().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button opens a market search for the publisher.
        assertEquals("market://search?q=pub:SampleDeveloper", shadowOf(screen).getNextStartedActivity().getDataString());

        lastLaunchSecondsAgo(REMIND_SECONDS + 60);
        // cancel, like the neutral button below, leaves the next screen without a dialog.
        rateDialogOnNewScreen().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(rateDialogOnNewScreen());

        lastLaunchSecondsAgo(REMIND_SECONDS + 60);
        rateDialogOnNewScreen().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog here is the rate dialog just clicked, and it must be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(rateDialogOnNewScreen());
    }

    @Test
    public void rateDialogFromTheShortGetInstanceWorksWithoutAStoreApp() {
        screen = Robolectric.buildActivity(ProductDetailActivity.class).setup().get();
        lastLaunchSecondsAgo(REMIND_SECONDS + 60);
        RateDialog.release();
        // The short getInstance runs first; the two-argument call with null then has to yield a
        // working dialog.
        RateDialog.getInstance(screen);
        RateDialog.getInstance(screen, null).tryToShow();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // With checkActivities on, Robolectric throws ActivityNotFoundException for intents that
        // no activity resolves, so the positive click must cope with no store app: the dialog
        // closes and nothing is started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
