package ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on a shared background pool or posts it to the main (UI) thread.
 */
public class ThreadHelper {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void runOnPool(Runnable runnable) {
        POOL.execute(runnable);
    }

    public static void runOnUIThread(Runnable runnable) {
        runOnUIThread(runnable, 0);
    }

    /**
     * The runnable runs on the main looper after delay milliseconds.
     */
    public static void runOnUIThread(Runnable runnable, int delay) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delay);
    }
}
