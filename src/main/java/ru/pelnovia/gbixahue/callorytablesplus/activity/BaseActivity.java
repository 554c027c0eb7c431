/*
 * Base for the app's activities, doing shared startup and lifecycle fan-out. On create it
 * registers the activity with ApplicationHelper, takes the SettingsManager singleton, may show the
 * rate dialog and applies the saved locale once per instance. Other objects subscribe through
 * StateListener to restart, pause, resume, stop and destroy; each callback walks the listener list
 * under one lock before calling the platform's own handling. Stopping also calls
 * RateDialog.release, while RateDialog.getInstance is only reached from onCreate.
 */
package ru.pelnovia.gbixahue.callorytablesplus.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;

import java.util.ArrayList;
import java.util.List;

import ru.pelnovia.gbixahue.callorytablesplus.R;
import ru.pelnovia.gbixahue.callorytablesplus.managers.SettingsManager;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.ApplicationHelper;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.Log;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.RateDialog;

public abstract class BaseActivity extends AppCompatActivity {
    protected SettingsManager settingsManager;
    /**
     * Evaluated once when the activity object is constructed, before onCreate runs.
     */
    protected final boolean isTabletDevice = ApplicationHelper.isTabletDevice();
    /**
     * Read only in onCreate through showRateDialog, so a subclass must set it to true in a field
     * initializer or constructor, which run before onCreate, to keep the dialog from showing.
     */
    protected boolean lockRateDialog = false;
    /**
     * Makes the locale update happen at most once per activity instance; after onCreate sets it,
     * the call in onResume does nothing.
     */
    private boolean alreadyUpdateLocale = false;
    private List<StateListener> lifeCycleStateListeners = new ArrayList<>();
    /**
     * Guards every read and write of the listener list, so add, remove and the lifecycle loops do
     * not interleave across threads.
     */
    private final Object monitor = new Object();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationHelper.setActivityContext(this);
        this.settingsManager = SettingsManager.getInstance();
        // Must follow the assignment above, because the rate dialog is built with settingsManager.
        showRateDialog();
        updateLocale();
    }

    private void showRateDialog() {
        if (!lockRateDialog) {
            RateDialog.getInstance(this, settingsManager).tryToShow();
        }
    }

    private void updateLocale() {
        if (!alreadyUpdateLocale) {
            ApplicationHelper.updateLocale(getResources(), settingsManager);
            alreadyUpdateLocale = true;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.options_menu, menu);
        return true;
    }

    public void addLifecycleStateListener(StateListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (monitor) {
            Log.d(this, "addLifecycleStateListener");
            // Duplicates are kept: a listener added twice gets each callback twice, and one remove
            // call drops only one of the two entries.
            lifeCycleStateListeners.add(listener);
        }
    }

    public void removeLifecycleStateListener(StateListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (monitor) {
            Log.d(this, "removeLifecycleStateListener");
            lifeCycleStateListeners.remove(listener);
        }
    }

    @Override
    protected void onRestart() {
        synchronized (monitor) {
            Log.d(this, "onRestart");
            // The lock is held while iterating, so a listener that adds or removes listeners from
            // inside its callback on this thread changes the list mid-loop, and ArrayList's
            // iterator can then throw ConcurrentModificationException.
            for (StateListener listener : lifeCycleStateListeners) {
                listener.restart();
            }
        }
        // Listeners are told before the superclass handles the callback; the same order holds for
        // pause, resume, stop and destroy.
        super.onRestart();
    }

    @Override
    protected void onPause() {
        synchronized (monitor) {
            Log.d(this, "onPause");
            for (StateListener listener : lifeCycleStateListeners) {
                listener.pause();
            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        synchronized (monitor) {
            Log.d(this, "onResume");
            for (StateListener listener : lifeCycleStateListeners) {
                listener.resume();
            }
        }
        super.onResume();
        // Runs after super.onResume; it acts only if onCreate has not already applied the locale
        // on this instance.
        updateLocale();
    }

    @Override
    protected void onStop() {
        synchronized (monitor) {
            Log.d(this, "onStop");
            for (StateListener listener : lifeCycleStateListeners) {
                listener.stop();
            }
        }
        super.onStop();
        // Runs on every stop, while getInstance runs only in onCreate, so an activity brought back
        // through onRestart does not request the dialog again.
        RateDialog.release();
    }

    @Override
    protected void onDestroy() {
        synchronized (monitor) {
            Log.d(this, "onDestroy");
            for (StateListener listener : lifeCycleStateListeners) {
                listener.destroy();
            }
        }
        super.onDestroy();
    }

    /**
     * Callbacks run on whatever thread the matching lifecycle method runs on, under the activity's
     * lock; there is no callback for create or start.
     */
    public interface StateListener {
        void restart();

        void pause();

        void resume();

        void stop();

        void destroy();
    }

}
