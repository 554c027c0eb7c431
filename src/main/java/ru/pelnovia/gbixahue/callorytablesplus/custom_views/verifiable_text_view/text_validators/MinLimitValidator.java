/*
 * Accepts text whose length is at least the limit given to the constructor.
 */
package ru.pelnovia.gbixahue.callorytablesplus.custom_views.verifiable_text_view.text_validators;

public class MinLimitValidator extends AbstractValidator {

    private int minLimit = 0;

    public MinLimitValidator(int minLimit) {
        this.minLimit = minLimit;
    }

    @Override
    public boolean validate(CharSequence source) {
        // A limit of 0 or less accepts every text.
        return source.length() >= minLimit;
    }
}
