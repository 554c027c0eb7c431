/*
 * Drives the add-product form through Robolectric: the groups spinner loads asynchronously, and
 * choosing a group fills the product spinner. The protein, fat and carbo fields feed the kcal
 * field and their hints, the done button checks the form, and a photo comes back from the crop
 * screen. The helpers share the controller and activity fields set by open, and submit reads the
 * check result as the latest toast, with null meaning no complaint. The load-failure case calls
 * serverDown before open, because loading starts at setup.
 */
package ru.pelnovia.gbixahue.callorytablesplus.activity.calorie_tables;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ru.pelnovia.gbixahue.callorytablesplus.AppTestBase;
import ru.pelnovia.gbixahue.callorytablesplus.R;
import ru.pelnovia.gbixahue.callorytablesplus.activity.ImageCropActivity;
import ru.pelnovia.gbixahue.callorytablesplus.custom_views.remote_image_view.CircleImageView;

/**
 * J10: the add-product form with its spinners, the kcal sum, the hints, the submit checks and the
 * photo.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductAddTest extends AppTestBase {

    private ActivityController<ProductAddActivity> controller;
    private ProductAddActivity activity;

    private void open() {
        controller = Robolectric.buildActivity(ProductAddActivity.class).setup();
        activity = controller.get();
    }

    private static void choose(Spinner spinner, int position) {
        // Calls the selection listener directly, so the activity reacts at once instead of waiting
        // for a posted selection event, and a repeated position is still delivered.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, spinner.getAdapter().getItemId(position));
    }

    private static String row(Spinner spinner, int position) {
        // Builds the row view from the adapter itself, so the text is checked without the spinner
        // being laid out.
        View view = spinner.getAdapter().getView(position, null, spinner);
        return ((TextView) view.findViewById(R.id.tvSheetGroup)).getText().toString();
    }

    private int fabIcon() {
        FloatingActionButton fab = activity.findViewById(R.id.fab_done);
        // Reports the drawable resource that the button's icon was created from, which is how the
        // done and refresh states are told apart.
        return shadowOf(fab.getDrawable()).getCreatedFromResId();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String submit() {
        // Reset first, so a toast left over from an earlier submit cannot be mistaken for this
        // one's answer.
        ShadowToast.reset();
        activity.findViewById(R.id.fab_done).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void spinnersLoadAndSubmitChecksNameThenSubGroupThenPfc() throws Exception {
        // Only create runs here, so the state before loading finishes can be checked: both
        // spinners disabled and the progress bar shown.
        controller = Robolectric.buildActivity(ProductAddActivity.class).create();
        activity = controller.get();
        Spinner sheet = activity.findViewById(R.id.sp_sheet);
        Spinner product = activity.findViewById(R.id.sp_product);
        assertFalse(sheet.isEnabled());
        assertFalse(product.isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sheet_progressBar).getVisibility());

        controller.start().postCreate(null).resume().visible();
        waitFor(sheet::isEnabled);
        assertTrue(product.isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.sheet_progressBar).getVisibility());
        assertEquals(R.drawable.ic_done_white_24dp, fabIcon());
        // Four rows: the default group at position 0 followed by the loaded groups.
        assertEquals(4, sheet.getAdapter().getCount());
        assertEquals(4, sheet.getCount());
        assertEquals(activity.getString(R.string.default_group), row(sheet, 0));

        // Switching from group 2 back to group 1 checks that the product spinner is refilled for
        // the current group, giving the default sub-group plus two more, with Citrus last.
        choose(sheet, 2);
        choose(sheet, 1);
        assertEquals(3, product.getAdapter().getCount());
        assertEquals(3, product.getCount());
        assertEquals(activity.getString(R.string.default_subgroup), row(product, 0));
        assertEquals("Citrus", row(product, 2));

        // The checks come in order: name first, then a real sub-group (position 0 is rejected),
        // then protein, fat and carbo together; only when all of them pass is there no toast.
        assertEquals(activity.getString(R.string.e_fill_product_name), submit());
        type(R.id.name_input, "Kiwi");
        choose(product, 0);
        assertEquals(activity.getString(R.string.e_product_id_not_set), submit());
        choose(product, 2);
        type(R.id.p_input, "1");
        assertEquals(activity.getString(R.string.e_fill_pfc), submit());
        type(R.id.f_input, "0.5");
        type(R.id.c_input, "10");
        assertEquals(null, submit());
    }

    @Test
    public void groupsArrivingAfterTheScreenIsLeftAreDropped() throws Exception {
        // The screen is torn down before the groups can arrive, and any answer that lands
        // afterwards must cause no recorded crash.
        Robolectric.buildActivity(ProductAddActivity.class).create().start().stop().destroy();
        assertEquals(asList(), crashesOfLateAnswers());
    }

    @Test
    public void kcalFollowsProteinFatAndCarboAndHintsMoveUp() {
        open();
        TextView proteinHint = activity.findViewById(R.id.p_hint);
        EditText protein = activity.findViewById(R.id.p_input);
        EditText kcal = activity.findViewById(R.id.kc_input);
        assertEquals(View.INVISIBLE, proteinHint.getVisibility());
        assertEquals(activity.getString(R.string.p_hint), proteinHint.getText().toString());

        type(R.id.p_input, "10");
        type(R.id.f_input, "5");
        type(R.id.c_input, "2");
        // kcal is 4 times protein, plus 9 times fat, plus 4 times carbo: 4*10 + 9*5 + 4*2 = 93,
        // shown as "93.0".
        assertEquals("93.0", kcal.getText().toString());
        assertEquals(View.VISIBLE, proteinHint.getVisibility());
        assertEquals(View.VISIBLE, ((View) activity.findViewById(R.id.kc_hint)).getVisibility());

        type(R.id.p_input, "0");
        type(R.id.f_input, "");
        type(R.id.c_input, "");
        // With protein 0 and the others empty the sum is zero, and the field is left empty rather
        // than showing 0.
        assertEquals("", kcal.getText().toString());
        protein.setText("");
        // The floating hint hides again once its field is empty, while the field's own hint keeps
        // the p_hint text.
        assertEquals(View.INVISIBLE, proteinHint.getVisibility());
        assertEquals(activity.getString(R.string.p_hint), protein.getHint().toString());
    }

    @Test
    public void failedLoadShowsRefreshIconAndSubmitDoesNothing() throws Exception {
        serverDown();
        open();
        String error = activity.getString(R.string.e_internet_unknown);
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        // After a failed load the done icon becomes refresh, the spinner stays disabled and a
        // submit shows no toast.
        assertEquals(R.drawable.ic_refresh_white_24dp, fabIcon());
        assertFalse(((Spinner) activity.findViewById(R.id.sp_sheet)).isEnabled());
        assertEquals(null, submit());
    }

    @Test
    public void photoComesFromTheCropScreenAndSurvivesRecreation() {
        open();
        activity.findViewById(R.id.img_product_photo).performClick();
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());

        String path = activity.getCacheDir() + "/cropped.png";
        // receiveResult hands the crop screen's answer back as onActivityResult would, with the
        // file path in the CROPPED_IMAGE_FILE_PATH extra.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra(ImageCropActivity.CROPPED_IMAGE_FILE_PATH, path));
        assertEquals(path, ((CircleImageView) activity.findViewById(R.id.img_product_photo)).getPathToFile());

        // recreate destroys and rebuilds the activity, so the path has to come back through saved
        // state on the new instance.
        controller.recreate();
        CircleImageView photo = controller.get().findViewById(R.id.img_product_photo);
        assertEquals(path, photo.getPathToFile());
    }
}
