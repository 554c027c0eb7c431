/*
 * Wraps a TextInputLayout so Validator objects can check its inner EditText. The outcome goes
 * through handleValidation, which switches the layout's error display on failure and returns the
 * result unchanged.
 */
package ru.pelnovia.gbixahue.callorytablesplus.custom_views.verifiable_text_view;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;

import ru.pelnovia.gbixahue.callorytablesplus.custom_views.verifiable_text_view.text_validators.Validator;

public class VerifiableInputLayout extends TextInputLayout implements Verifiable {

    private Validator validator;

    public VerifiableInputLayout(Context context) {
        super(context);
    }

    public VerifiableInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerifiableInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing while the layout has no inner EditText.
     */
    public void setText(CharSequence fetchedFromTextInput) {
        if (getEditText() != null) {
            getEditText().setText(fetchedFromTextInput);
        }
    }

    /**
     * Returns an empty string instead of null when no EditText is attached, so validators never
     * get null from here.
     */
    public CharSequence getText() {
        return getEditText() != null ? getEditText().getText() : "";
    }

    public void setValidator(Validator validator) {
        this.validator = validator;
    }

    @Override
    public boolean verify() {
        // The no-argument form needs setValidator to have been called first.
        if (validator == null) {
            throw new NullPointerException("Cant validate without validator");
        }
        return handleValidation(validator.validate(getText()));
    }

    @Override
    public boolean verify(Validator validator) {
        return handleValidation(validator.validate(getText()));
    }

    @Override
    public boolean verify(Validator... validators) {
        boolean result = true;
        CharSequence sequence = getText();
        // Uses &= rather than && so every validator runs even after one fails. An empty array
        // leaves the result true and clears the error. A single validator argument binds to the
        // one-parameter overload, not this one.
        for (Validator validator : validators) {
            result &= validator.validate(sequence);
        }
        handleValidation(result);
        return result;
    }

    private boolean handleValidation(boolean verified) {
        // Only toggles the error state; no validator error text is set here.
        setErrorEnabled(!verified);
        return verified;
    }
}
