package ru.pelnovia.gbixahue.callorytablesplus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import com.squareup.okhttp.ConnectionPool;

import org.junit.After;
import org.junit.Before;

import ru.pelnovia.gbixahue.callorytablesplus.managers.CacheManager;
import ru.pelnovia.gbixahue.callorytablesplus.managers.SettingsManager;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.RateDialog;
import stubserver.StubServer;

/**
 * Each Robolectric test is a fresh process start for the app: the singletons the app keeps for
 * its process are dropped after every test. The stub server (stubs/) is started once per JVM and
 * reached as the HTTP proxy.
 */
public abstract class AppTestBase {

    private static final String PORT_PROPERTY = "stubserver.port";

    @Before
    public void pointAtStubServer() throws Exception {
        useStubServer();
    }

    @After
    public void dropProcessState() throws Exception {
        setStatic(SettingsManager.class, "instance", null);
        CacheManager.getInstance().clear();
        RateDialog.release();
    }

    /**
     * Starts the stub server unless one runs already, and points the JVM's HTTP proxy at it.
     */
    public static int useStubServer() throws Exception {
        String port = System.getProperty(PORT_PROPERTY);
        if (port == null) {
            StubServer server = new StubServer(0, new File("stubs"));
            server.start();
            port = String.valueOf(server.getPort());
            System.setProperty(PORT_PROPERTY, port);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        return Integer.parseInt(port);
    }

    /**
     * Points the HTTP proxy at a port where nothing listens and drops kept-alive connections, as
     * if the server were down.
     */
    public static void serverDown() {
        ConnectionPool.getDefault().evictAll();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "9");
    }

    /**
     * Runs the main looper until the condition holds; background requests deliver through it.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * Gives background answers a second to arrive, runs them on the main looper and returns what
     * they threw there: on a device each of these ends the app.
     */
    public static List<Throwable> crashesOfLateAnswers() throws InterruptedException {
        List<Throwable> crashes = new ArrayList<>();
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = main.getUncaughtExceptionHandler();
        main.setUncaughtExceptionHandler((thread, crash) -> crashes.add(crash));
        try {
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            main.setUncaughtExceptionHandler(handler);
        }
        return crashes;
    }

    /**
     * Measures and lays the view out on a phone-sized screen, so lists create their rows.
     */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Every view with this id below root, in layout order.
     */
    public static <T extends View> List<T> findAll(View root, int id) {
        List<T> found = new ArrayList<>();
        if (root.getId() == id) {
            found.add((T) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(AppTestBase.<T>findAll(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    /**
     * The texts of the views with this id below root.
     */
    public static List<String> textsOf(View root, int id) {
        List<String> texts = new ArrayList<>();
        for (TextView view : AppTestBase.<TextView>findAll(root, id)) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
