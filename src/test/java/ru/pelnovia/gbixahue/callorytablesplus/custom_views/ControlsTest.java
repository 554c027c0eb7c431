/*
 * Exercises three custom controls inside a plain AppCompatActivity that is rebuilt before every
 * test. The controls are VerifiableInputLayout with the length validators, PFCInputController with
 * its hint and error labels, and SortGroup with its single checked child. Each test creates its
 * control directly, drives it through clicks, focus changes or setText, and then reads back the
 * visibility, text or background colours. A validator must be set before verify is called without
 * arguments.
 */
package ru.pelnovia.gbixahue.callorytablesplus.custom_views;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.pelnovia.gbixahue.callorytablesplus.custom_views.verifiable_text_view.VerifiableInputLayout;
import ru.pelnovia.gbixahue.callorytablesplus.custom_views.verifiable_text_view.text_validators.MaxLimitValidator;
import ru.pelnovia.gbixahue.callorytablesplus.custom_views.verifiable_text_view.text_validators.MinLimitValidator;

/**
 * J21: validators through the two verifiable controls, PFCInputController's labels and SortGroup.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

    private AppCompatActivity activity;

    @Before
    public void openScreen() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Builds a MaxLimitValidator with the given limit, because its limit is only set through
     * setMaxCharactersLimit.
     */
    private static MaxLimitValidator max(int limit) {
        MaxLimitValidator validator = new MaxLimitValidator();
        validator.setMaxCharactersLimit(limit);
        return validator;
    }

    @Test
    public void verifiableInputLayoutShowsAndHidesItsError() {
        VerifiableInputLayout layout = new VerifiableInputLayout(activity);
        // The layout needs a child EditText before setText and verify have any text to work on.
        layout.addView(new EditText(activity));
        try {
            layout.verify();
            fail();
        } catch (NullPointerException expected) {
            // no validator set
        }
        layout.setValidator(new MinLimitValidator(3));
        // A MinLimitValidator(3) rejects "ab" and accepts "abc". The error display follows each
        // result, turning on when verify fails and off when it passes.
        layout.setText("ab");
        assertFalse(layout.verify());
        assertTrue(layout.isErrorEnabled());
        layout.setText("abc");
        assertTrue(layout.verify());
        assertFalse(layout.isErrorEnabled());

        // With several validators, all of them must pass. On "abc", max(2) fails while max(3)
        // passes, so a text whose length equals the limit is accepted.
        assertFalse(layout.verify(new MinLimitValidator(1), max(2)));
        assertTrue(layout.isErrorEnabled());
        assertTrue(layout.verify(new MinLimitValidator(1), max(3)));
        // A MaxLimitValidator with no limit set rejects even empty text.
        assertFalse(new MaxLimitValidator().validate(""));
    }

    @Test
    public void pfcInputControllerSwitchesHintAndErrorLabels() {
        EditText input = new EditText(activity);
        input.setHint("Protein");
        TextView hint = new TextView(activity);
        TextView error = new TextView(activity);
        // The controller copies the input's hint into the hint label. Both labels start out
        // INVISIBLE.
        PFCInputController controller = new PFCInputController(input, hint, error);
        assertEquals("Protein", hint.getText().toString());
        assertEquals(View.INVISIBLE, hint.getVisibility());
        assertEquals(View.INVISIBLE, error.getVisibility());
        try {
            controller.verify();
            fail();
        } catch (NullPointerException expected) {
            // no validator set
        }

        // The focus listener is called directly. Gaining focus moves the hint into the visible
        // label and clears the input's own hint, and losing focus reverses this.
        input.getOnFocusChangeListener().onFocusChange(input, true);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("", input.getHint().toString());
        input.getOnFocusChangeListener().onFocusChange(input, false);
        assertEquals(View.INVISIBLE, hint.getVisibility());
        assertEquals("Protein", input.getHint().toString());
        // The changed hint is checked on both the input and the label only after a full focus-in
        // and focus-out cycle.
        controller.setHint("Protein, g");
        input.getOnFocusChangeListener().onFocusChange(input, true);
        input.getOnFocusChangeListener().onFocusChange(input, false);
        assertEquals("Protein, g", input.getHint().toString());
        assertEquals("Protein, g", hint.getText().toString());

        controller.setValidator(max(2));
        controller.setErrorMessage("Too long");
        // Validation runs on every text change. "123" is over max(2) and shows "Too long", while
        // "12" hides the error again.
        input.setText("123");
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Too long", error.getText().toString());
        input.setText("12");
        assertEquals(View.INVISIBLE, error.getVisibility());
        // An extra validator passed to verify is applied to the current text: "12" fails
        // MinLimitValidator(3), so the error shows again.
        assertFalse(controller.verify(new MinLimitValidator(3)));
        assertEquals(View.VISIBLE, error.getVisibility());
    }

    /**
     * Assumes the child's background is a ColorDrawable, which holds while no checked drawable has
     * been set.
     */
    private static int colorOf(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void sortGroupChecksOneChildAndColoursByPosition() {
        SortGroup group = new SortGroup(activity);
        // The children are only created by generateLayout, after their texts have been given.
        group.setChildrenText("name", "protein", "fat", "kcal");
        group.generateLayout();
        assertEquals("fat", group.getChild(2).getText().toString());
        // Three default colours serve four children because the checked child takes the checked
        // colour. The others get the defaults in order of position. With child 1 checked, children
        // 0, 2 and 3 get the first, second and third colour. Once child 2 is checked, child 1
        // moves up to the second colour.
        group.setDefaultColor(0xFF000001, 0xFF000002, 0xFF000003);
        group.setCheckedColor(0xFF0000AA);
        group.setUncheckable(3);
        List<Integer> checks = new ArrayList<>();
        group.setOnChildrenCheckedListener(checks::add);

        // Clicking the child that is already checked reports nothing, so two clicks on child 1
        // yield a single event.
        group.getChildAt(1).performClick();
        group.getChildAt(1).performClick();
        assertEquals(asList(1), checks);
        assertEquals(asList(0xFF000001, 0xFF0000AA, 0xFF000002, 0xFF000003), asList(
                colorOf(group.getChildAt(0)), colorOf(group.getChildAt(1)), colorOf(group.getChildAt(2)), colorOf(group.getChildAt(3))));

        // Child 3 was made uncheckable, so clicking it reports nothing. canCheck is also false for
        // index 4, which lies past the last of the four children.
        group.getChildAt(3).performClick();
        assertFalse(group.canCheck(3));
        assertFalse(group.canCheck(4));
        // checkChild selects a child in code and still notifies the listener.
        group.checkChild(2);
        assertEquals(asList(1, 2), checks);
        assertEquals(0xFF000002, colorOf(group.getChildAt(1)));
        assertEquals(0xFF0000AA, colorOf(group.getChildAt(2)));

        Drawable checked = new ColorDrawable(0xFF00FF00);
        // Once a checked drawable is set, the checked child's background must be that very
        // instance, not a copy.
        group.setCheckedDrawable(checked);
        group.checkChild(0);
        assertSame(checked, group.getChildAt(0).getBackground());
    }
}
