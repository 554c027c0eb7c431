/*
 * A fragment for entering a product's protein, fat and carbohydrate values, with a fourth field
 * for kilocalories that fills itself in. After the layout is inflated and bound, each input gets
 * its hint text and a PFCInputController that ties it to its hint label. Every text change in the
 * protein, fat or carbo input recomputes the kilocalorie field. checkPfcCorrespond lets the caller
 * ask whether all four inputs have text.
 */
package ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables.product_add;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import java.util.List;

import ru.pelnovia.gbixahue.callorytablesplus.R;
import ru.pelnovia.gbixahue.callorytablesplus.component.BaseFragment;
import ru.pelnovia.gbixahue.callorytablesplus.custom_views.PFCInputController;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.MathHelper;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.StringUtils;

public class PFCGroup extends BaseFragment {
    @BindView(R.id.p_hint)
    TextView p_hint;
    @BindView(R.id.f_hint) TextView f_hint;
    @BindView(R.id.c_hint) TextView c_hint;
    @BindView(R.id.kc_hint)
    TextView kc_hint;
    @BindView(R.id.p_input)
    EditText p_input;
    @BindView(R.id.f_input) EditText f_input;
    @BindView(R.id.c_input) EditText c_input;
    @BindView(R.id.kc_input) EditText kc_input;
    /**
     * The same four inputs in the order p, f, c, kc, so that checkPfcCorrespond can loop over
     * them.
     */
    @BindViews(value = {R.id.p_input, R.id.f_input, R.id.c_input, R.id.kc_input})
    List<EditText> productViews;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = (ViewGroup) inflater.inflate(R.layout.fragment_product_pfc_group, null);
        // Binding has to happen before setupPfcControllers, because that method reads the bound
        // input and hint fields, which are null until then.
        unbinder = ButterKnife.bind(this, mainView);

        setupPfcControllers();

        return mainView;
    }

    private void setupPfcControllers() {
        p_input.setHint(StringUtils.fetchSourceString(R.string.p_hint));
        f_input.setHint(StringUtils.fetchSourceString(R.string.f_hint));
        c_input.setHint(StringUtils.fetchSourceString(R.string.c_hint));
        kc_input.setHint(StringUtils.fetchSourceString(R.string.kc_hint));

        // Each input gets its own controller paired with its hint label; the controller objects
        // are not stored in fields here.
        new PFCInputController(p_input, p_hint, null);
        new PFCInputController(f_input, f_hint, null);
        new PFCInputController(c_input, c_hint, null);
        new PFCInputController(kc_input, kc_hint, null);
    }

    /**
     * kc_input is left out of the ids, so the setText calls below on kc do not call this method
     * again.
     */
    @OnTextChanged(value = {R.id.p_input, R.id.f_input, R.id.c_input}, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void OnPfcTextChangedListener() {
        double prot = MathHelper.getDouble(p_input.getText().toString());
        double carbo = MathHelper.getDouble(c_input.getText().toString());
        double fat = MathHelper.getDouble(f_input.getText().toString());

        // Protein and carbo count 4 each and fat counts 9. For example, protein 10, fat 5 and
        // carbo 2 give (10 + 2) * 4 + 5 * 9 = 93.
        double result = (prot + carbo) * 4 + (fat * 9);

        // String.format follows the default locale and may print "93,0". Swapping the comma keeps
        // the text as "93.0", matching the "0.0" check below.
        String formattedResult = String.format("%.1f", result).replace(",", ".");
        // A zero result, for example all three inputs at 0, clears kc instead of showing "0.0", so
        // its hint shows and checkPfcCorrespond returns false.
        if(formattedResult.equals("0.0")) kc_input.setText("");
        else kc_input.setText(formattedResult);
    }

    /**
     * Returns true only when each of the four inputs, including the computed kc field, holds at
     * least one character, and stops at the first empty one. It checks only length and does not
     * check that the text is a number.
     */
    public boolean checkPfcCorrespond() {
        boolean result = true;
        for (EditText pfcItem : productViews) {
            if(pfcItem.getText().length() < 1) {
                result = false;
                break;
            }
        }

        return result;
    }
}
