/*
 * Shows the progress dialog through ApplicationHelper on a live activity, then hides it again.
 * setActivityContext must come first, because the dialog is added to that activity's fragment
 * manager under the tag "progressDialog". Both showing and removal are polled with waitFor rather
 * than checked at once.
 */
package ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.pelnovia.gbixahue.callorytablesplus.AppTestBase;

/**
 * J22: the progress dialog fragment shown and dismissed on the current activity.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressDialogTest extends AppTestBase {

    @Test
    public void showProgressShowsTheDialogAndHideProgressDismissesIt() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ApplicationHelper.setActivityContext(activity);

        ApplicationHelper.showProgress("Loading");
        waitFor(() -> {
            // The fragment is only ready once it is attached, its dialog exists and that dialog is
            // showing.
            DialogFragment shown = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("progressDialog");
            return shown != null && shown.getDialog() != null && shown.getDialog().isShowing();
        });
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("progressDialog");
        // The dialog must not be cancelable, and its title must be the text passed to
        // showProgress.
        assertFalse(dialog.isCancelable());
        assertEquals("Loading", shadowOf(dialog.getDialog()).getTitle().toString());

        ApplicationHelper.hideProgress();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("progressDialog") == null);
        // After hideProgress, the fragment is either still being removed or no longer attached.
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
    }
}
