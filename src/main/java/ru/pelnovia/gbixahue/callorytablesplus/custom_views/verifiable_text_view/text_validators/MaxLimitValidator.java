/*
 * Accepts text whose length is at most a configured limit.
 */
package ru.pelnovia.gbixahue.callorytablesplus.custom_views.verifiable_text_view.text_validators;

public class MaxLimitValidator extends AbstractValidator {

    /**
     * Until it is set, -1 makes every text fail.
     */
    private int limit = -1;

    public void setMaxCharactersLimit(int maxLimit) {
        this.limit = maxLimit;
    }

    @Override
    public boolean validate(CharSequence source) {
        return source.length() <= limit;
    }
}
