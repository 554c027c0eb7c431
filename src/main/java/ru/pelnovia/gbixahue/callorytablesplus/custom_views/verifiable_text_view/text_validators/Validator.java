/*
 * Checks a text and holds a message that describes a failure.
 */
package ru.pelnovia.gbixahue.callorytablesplus.custom_views.verifiable_text_view.text_validators;

public interface Validator {

    boolean validate(CharSequence source);

    String getErrorMessage();

    void setErrorMessage(String errorMessage);
}
