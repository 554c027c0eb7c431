/*
 * Shows and hides one progress DialogFragment in the current activity, from any thread.
 * showProgress and hideProgress queue an Action on one background thread. Each action posts itself
 * to the UI thread and blocks that thread until the UI side has run make, so actions take effect
 * one at a time in call order. The dialog is found again by TAG in the current activity's support
 * FragmentManager.
 */
package ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ProgressDialogHelper {

    /**
     * Pairs the executor thread's wait with the UI thread's notify in Action.run.
     */
    private final Object monitor = new Object();
    private final Object lock = new Object();
    private Executor executor;
    private static final String TAG = "progressDialog";

    public ProgressDialogHelper() {
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * The cast requires the current activity to be a FragmentActivity; any other activity throws
     * ClassCastException.
     */
    private FragmentManager getSupportFragmentManager() {
        FragmentActivity context = (FragmentActivity) ApplicationHelper.getActivityContext();
        return context.getSupportFragmentManager();
    }

    private DialogFragment getDialogFragment() {
        return (DialogFragment) getSupportFragmentManager().findFragmentByTag(TAG);
    }

    public void showProgress(String title, String message) {
        executeAction(new ShowAction(title, message));
    }

    public void hideProgress() {
        executeAction(new HideAction());
    }

    private void executeAction(Action action) {
        executor.execute(action);
    }

    private abstract class Action implements Runnable {
        /**
         * Separates the first, executor-thread call from the second, UI-thread call. A new Action
         * is made for each request, so each one goes through both halves once.
         */
        private boolean run;

        Action() {
            run = false;
        }

        /**
         * First call (on the executor thread) posts this action to the UI thread and waits;
         * the second call (on the UI thread) performs the action and wakes the waiting thread.
         */
        @Override
        public final void run() {
            if (!run) {
                run = true;
                synchronized (monitor) {
                    // The action is posted while monitor is held, so the UI half cannot enter its
                    // synchronized block and notify until wait() releases the lock. This keeps the
                    // notify from coming before the wait.
                    ThreadHelper.runOnUIThread(this);
                    try {
                        monitor.wait();
                    } catch (InterruptedException e) {
                        Log.e(ProgressDialogHelper.class, TAG + " ", e);
                    }
                }
            } else {
                synchronized (monitor) {
                    make();
                    monitor.notify();
                }
            }
        }

        protected abstract void make();

    }

    private class ShowAction extends Action {

        public final String title;
        public final String message;

        private ShowAction(String title, String message) {
            this.title = title;
            this.message = message;
        }

        @Override
        protected void make() {
            synchronized (lock) {
                try {
                    DialogFragment dialogFragment = getDialogFragment();

                    // A fragment left from another activity is replaced with a new one instead of
                    // being reused.
                    if (dialogFragment == null || dialogFragment.getActivity() != ApplicationHelper.getActivityContext()) {
                        dialogFragment = new DialogFragment();
                        dialogFragment.setCancelable(false);
                        dialogFragment.show(getSupportFragmentManager(), TAG);
                        // The fragment makes its dialog once the show transaction has run.
                        getSupportFragmentManager().executePendingTransactions();
                        dialogFragment.getDialog().setTitle(title);
                    } else {
                        Dialog dialog = dialogFragment.getDialog();
                        dialog.setTitle(title);
                        if (dialogFragment.isHidden()) {
                            dialogFragment.show(getSupportFragmentManager(), TAG);
                        }
                    }

                } catch (Exception e) {
                    // Errors are logged and kept inside make, so run still reaches notify and the
                    // executor thread is released.
                    Log.e(ProgressDialogHelper.class, e.getMessage(), e);
                }
            }
        }
    }

    private class HideAction extends Action {

        @Override
        protected void make() {
            DialogFragment dialogFragment = getDialogFragment();

            // Does nothing when no fragment carries TAG, e.g. a hide before any show.
            if (dialogFragment != null) {
                dialogFragment.dismiss();
            }
        }
    }
}
