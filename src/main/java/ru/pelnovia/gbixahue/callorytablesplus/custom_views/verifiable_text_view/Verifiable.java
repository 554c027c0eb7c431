/*
 * Contract for views that check their text against a stored validator or validators passed per
 * call.
 */
package ru.pelnovia.gbixahue.callorytablesplus.custom_views.verifiable_text_view;

import ru.pelnovia.gbixahue.callorytablesplus.custom_views.verifiable_text_view.text_validators.Validator;

public interface Verifiable {

    boolean verify();

    boolean verify(Validator validator);

    boolean verify(Validator... validators);
}
