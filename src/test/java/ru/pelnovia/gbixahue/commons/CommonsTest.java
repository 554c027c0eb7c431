/*
 * Robolectric tests for the shared commons code: the AppMetrica and Firebase analytics handlers,
 * the share action, small conversion, random and delay helpers, and the push token refresh
 * service. Each analytics test calls initSystem first and then uses replaceField to put a Mockito
 * mock in place of the SDK object that initSystem stored. Later events can then be verified on the
 * mock. replaceField fails if the field is still null, which enforces that order. Looper idling
 * runs work the code posts to the main thread.
 */
package ru.pelnovia.gbixahue.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.yandex.metrica.IReporter;
import com.yandex.metrica.push.gcm.MetricaInstanceIDListenerService;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import ru.pelnovia.gbixahue.commons.tracker.event.AnalysisEvent;
import ru.pelnovia.gbixahue.commons.tracker.handlers.AnalysisKey;
import ru.pelnovia.gbixahue.commons.tracker.handlers.AppMetricaAnalysis;
import ru.pelnovia.gbixahue.commons.tracker.handlers.FirebaseAnalysis;
import ru.pelnovia.gbixahue.commons.utils.ConvertKt;
import ru.pelnovia.gbixahue.commons.utils.MathKt;
import ru.pelnovia.gbixahue.commons.utils.ShareMe;
import ru.pelnovia.gbixahue.commons.utils.ThreadKt;

/**
 * J15 token refresh, J16 analytics, J17 share, J18 utilities.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonsTest {

    /**
     * Passed to the handler as APP_METRICA_API_KEY; no assertion depends on its value.
     */
    private static final String API_KEY = "12345678-1234-1234-1234-123456789012";

    /**
     * getDeclaredField only sees fields declared by the runtime class itself, not by superclasses.
     * A missing name throws NoSuchFieldException and fails the test.
     */
    private static void replaceField(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        assertNotNull("set up by initSystem", field.get(target));
        field.set(target, value);
    }

    /**
     * Returns a new map on every call. Mockito matches arguments by equals, so a separate map with
     * the same entries still satisfies verify.
     */
    private static Map<String, Object> values() {
        Map<String, Object> values = new HashMap<>();
        values.put("count", 3);
        values.put("name", "tables");
        return values;
    }

    @Test
    public void appMetricaReportsBothPrioritiesByCategoryAndAction() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Makes any bindService call for this action fail under Robolectric instead of connecting.
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        Map<AnalysisKey, Object> params = new HashMap<>();
        params.put(AnalysisKey.APP_METRICA_API_KEY, API_KEY);
        AppMetricaAnalysis appMetrica = new AppMetricaAnalysis(app, params);
        // Called before initSystem, it must not throw. The mock is installed later, so this event
        // cannot count toward the verifications below.
        appMetrica.highPriority(new AnalysisEvent("skipped", "before init", values()));

        appMetrica.initSystem(app);
        // Runs the tasks posted to the main looper during initSystem before the reporter field is
        // swapped.
        shadowOf(Looper.getMainLooper()).idle();
        IReporter reporter = mock(IReporter.class);
        replaceField(appMetrica, "reporter", reporter);
        appMetrica.lowPriority(new AnalysisEvent("screen", "open", values()));
        // Both priorities go to the same reporter under the name 'category:action'; an empty
        // action leaves a trailing colon, 'screen:'.
        appMetrica.highPriority(new AnalysisEvent("screen", "", values()));

        verify(reporter).reportEvent("screen:open", values());
        verify(reporter).reportEvent("screen:", values());
        // Only the two events after the swap were reported.
        verify(reporter, times(2)).reportEvent(anyString(), any(Map.class));
    }

    @Test
    public void firebaseLogsLowPriorityOnlyWithValuesAsBundle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FirebaseAnalysis firebase = new FirebaseAnalysis(app, new HashMap<>());
        firebase.initSystem(app);
        FirebaseAnalytics tracker = mock(FirebaseAnalytics.class);
        replaceField(firebase, "tracker", tracker);

        // The Firebase handler ignores high-priority events.
        firebase.highPriority(new AnalysisEvent("screen", "open", values()));
        verify(tracker, never()).logEvent(anyString(), any(Bundle.class));

        firebase.lowPriority(new AnalysisEvent("screen", "open", values()));
        // With an empty category, the name is just the action, with no leading space.
        firebase.lowPriority(new AnalysisEvent("", "open", values()));
        ArgumentCaptor<Bundle> bundle = ArgumentCaptor.forClass(Bundle.class);
        // The name is the category and action joined by a space. The values map is copied into a
        // Bundle with types kept, so the Integer 3 comes back through getInt.
        verify(tracker).logEvent(eq("screen open"), bundle.capture());
        verify(tracker).logEvent(eq("open"), any(Bundle.class));
        assertEquals(3, bundle.getValue().getInt("count"));
        assertEquals("tables", bundle.getValue().getString("name"));
    }

    @Test
    public void shareOpensAChooserWithTheMessageAndStoreLink() {
        Application app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume, so it can start other
        // activities.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // share starts a chooser titled with R.string.share around an ACTION_SEND text intent. The
        // text is the message, a space, and the store page link ending in this app's package name.
        new ShareMe("Try it").share(activity);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.share), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("Try it https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void utilitiesConvertAndSchedule() {
        // null becomes the empty string, and 5 becomes "5".
        assertEquals("", ConvertKt.stringOf(null));
        assertEquals("5", ConvertKt.stringOf(5));
        // booleanOf is false for null and for false, and true for the non-boolean 'any'.
        assertFalse(ConvertKt.booleanOf(null));
        assertFalse(ConvertKt.booleanOf(false));
        assertTrue(ConvertKt.booleanOf("any"));
        assertEquals(6f, ConvertKt.convertDpToPx(RuntimeEnvironment.getApplication(), 2f), 0.001f);

        Set<Integer> drawn = new HashSet<>();
        // 200 draws from getRandom(3, 5) must give exactly 3 and 4: the upper bound is excluded.
        // Missing either value in 200 draws is vanishingly unlikely.
        for (int i = 0; i < 200; i++) {
            drawn.add(MathKt.getRandom(3, 5));
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList(3, 4)), drawn);

        // A one-element array lets the lambda set a flag that this method can read.
        boolean[] ran = {false};
        // The Kotlin function type has to return Unit when called from Java.
        ThreadKt.postDelayed(() -> {
            ran[0] = true;
            return Unit.INSTANCE;
        }, 500);
        // Advancing the main looper by 499 ms leaves the 500 ms task pending, and one more
        // millisecond runs it. This pins the delay to exactly 500 ms.
        ShadowLooper.idleMainLooper(499, TimeUnit.MILLISECONDS);
        assertFalse(ran[0]);
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertTrue(ran[0]);
    }

    @Test
    public void tokenRefreshLogsAndSendsTheRefreshCommand() {
        Application app = RuntimeEnvironment.getApplication();
        // Clears earlier entries so the last log entry comes from this call.
        ShadowLog.clear();
        // create() runs onCreate; the refresh callback is then called directly.
        Robolectric.buildService(MetricaInstanceIDListenerService.class).create().get().onTokenRefresh();
        assertEquals("InstanceIDListenerService refresh token", ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1).msg);
        // the metrica SDK, activated by another test in this process, may start its own service too
        Intent command = shadowOf(app).getNextStartedService();
        // Skips other started services until the refresh command. If none matches, command ends as
        // null and the next assertion fails.
        while (command != null && !"com.yandex.metrica.push.command.REFRESH_TOKEN".equals(command.getAction())) {
            command = shadowOf(app).getNextStartedService();
        }
        assertNotNull(command);
        // The command is addressed to this app's own package.
        assertEquals(app.getPackageName(), command.getPackage());
    }
}
