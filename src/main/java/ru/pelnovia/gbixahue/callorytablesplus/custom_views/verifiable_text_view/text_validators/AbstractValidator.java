/*
 * Stores the error message for Validator implementations, so subclasses supply only the check
 * itself; the message stays null until setErrorMessage is called.
 */
package ru.pelnovia.gbixahue.callorytablesplus.custom_views.verifiable_text_view.text_validators;

/**
 * Keeps the error message; subclasses give the check.
 */
public abstract class AbstractValidator implements Validator {

    private String errorMessage;

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
