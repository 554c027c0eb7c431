/*
 * Binds an EditText to an upper hint label and an optional error label. The upper hint shows while
 * the field has text or focus, the inner hint shows only when the field is empty and unfocused,
 * and the error label follows the last validation result. The constructor saves the hint, hides
 * both labels and installs a text watcher and a focus listener. Once setValidator has been called,
 * every text change re-runs verify, and each verify overload ends in handleValidationResult to
 * show or hide the error.
 */
package ru.pelnovia.gbixahue.callorytablesplus.custom_views;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ru.pelnovia.gbixahue.callorytablesplus.custom_views.verifiable_text_view.Verifiable;
import ru.pelnovia.gbixahue.callorytablesplus.custom_views.verifiable_text_view.text_validators.Validator;

public class PFCInputController implements Verifiable {

    private EditText input;
    private TextView hint;
    private TextView error;
    /**
     * Inner hint text that showInnerHint puts back; when it is null or empty, showInnerHint
     * changes nothing.
     */
    private String hintMessage;
    private Validator validator;

    /**
     * Задаём view на которые будет работать наш контроллер
     *
     * @param input текстовое поле ввода
     * @param hint  верхний индикатор ввода (каким образом ввод должен быть осуществлён)
     * @param error верхний индикатор ошибки (каким образом ввод НЕ ДОЛЖЕН быть осуществлён)
     */
    public PFCInputController(EditText input, TextView hint, TextView error) {
        // Only input and hint are required; error may be null, and every method that touches it
        // checks for that first.
        if (input == null || hint == null) {
            throw new NullPointerException("input or hint has a NULL");
        } else {
            this.input = input;
            // The hint must be set on input before this runs. It is saved here, and again by
            // setHint, so showInnerHint can put it back after clearing it.
            this.hintMessage = input.getHint().toString();
            this.hint = hint;
            this.error = error;
            initState();
        }
    }


    public void setValidator(Validator validator) {
        this.validator = validator;
    }

    public void setErrorMessage(String errorMessage) {
        if (errorMessage != null && error != null) {
            error.setText(errorMessage);
        }
    }

    /**
     * Устанавливаем всем view переданную строку
     *
     * @param hint индикатор ввода (каким образом ввод должен быть осуществлён)
     */
    public void setHint(String hint) {
        this.hintMessage = hint;
        this.input.setHint(hint);
        this.hint.setText(hint);
    }

    /**
     * Needs a validator set beforehand; the text watcher calls this only when one is set, so
     * typing never reaches the exception.
     */
    @Override
    public boolean verify() {
        if (validator == null) {
            throw new NullPointerException("Can not validate, validator has NULL");
        }
        return handleValidationResult(validator.validate(this.input.getText()));
    }

    @Override
    public boolean verify(Validator validator) {
        return handleValidationResult(validator.validate(this.input.getText()));
    }

    /**
     * Each validator runs on the same string without stopping early, and the error shows if any of
     * them fails. With no validators the result stays true and the error is hidden.
     */
    @Override
    public boolean verify(Validator... validators) {
        boolean result = true;
        String validationString = this.input.getText().toString();
        for (Validator validator : validators) {
            result &= validator.validate(validationString);
        }
        return handleValidationResult(result);
    }

    /**
     * Shows the error label on false, hides it on true, and returns the result unchanged so
     * callers can use it directly.
     */
    private boolean handleValidationResult(boolean result) {
        if (result) {
            showError(false);
        } else {
            showError(true);
        }
        return result;
    }

    private void initState() {
        // Подхватываем текстовое поле хинта (вверхнего)
        this.hint.setText(this.input.getHint());
        // Скрываем как верхнюю подсказку
        this.showUpperHint(false);
        // так и индикацию ошибки
        this.showError(false);
        this.input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Empty and focused: only the inner hint is cleared, and the upper one stays as the
            // focus listener left it. Empty and unfocused: back to the inner hint alone. Any text:
            // the upper hint is shown.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    if (input.hasFocus()) {
                        showInnerHint(false);
                    } else {
                        showUpperHint(false);
                        showInnerHint(true);
                    }
                } else {
                    showUpperHint(true);
                }
                if (validator != null) {
                    verify();
                }
            }
        });

        // The existing focus listener is kept and called first, so installing this controller does
        // not replace listeners set earlier on the input.
        View.OnFocusChangeListener oldOnFocus = this.input.getOnFocusChangeListener();
        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (oldOnFocus != null) {
                    oldOnFocus.onFocusChange(v, hasFocus);
                }
                // With text present the upper hint stays visible whatever the focus; only an empty
                // field swaps between the two hints.
                if (input.getText().length() == 0) {
                    showUpperHint(hasFocus);
                    if (hasFocus) {
                        showInnerHint(false);
                    } else {
                        showInnerHint(true);
                    }
                }
            }
        });
    }

    private void showUpperHint(boolean show) {
        if (this.hint != null) {
            if (show) {
                this.hint.setVisibility(TextView.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the label's space, so the layout does not shift
                // when it appears.
                this.hint.setVisibility(TextView.INVISIBLE);
            }
        }
    }

    private void showInnerHint(boolean show) {
        if (this.hintMessage != null && this.hintMessage.length() != 0) {
            if (show) {
                this.input.setHint(hintMessage);
            } else {
                this.input.setHint("");
            }
        }
    }

    private void showError(boolean show) {
        if (error != null) {
            if (show) {
                error.setVisibility(TextView.VISIBLE);
            } else {
                error.setVisibility(TextView.INVISIBLE);
            }
        }
    }

}
