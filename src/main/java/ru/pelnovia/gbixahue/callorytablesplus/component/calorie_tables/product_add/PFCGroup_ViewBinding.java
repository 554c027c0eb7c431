/*
 * A ButterKnife binding for PFCGroup. The constructor looks up each view by id in the source view,
 * stores it in the fragment's fields and attaches one TextWatcher each to the protein, fat and
 * carbo inputs, and each watcher forwards to OnPfcTextChangedListener. The view and watcher
 * references are kept so that unbind can detach the watchers later. unbind clears the fragment's
 * fields and the watchers, and throws if it is called a second time.
 */
package ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables.product_add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.pelnovia.gbixahue.callorytablesplus.R;

public class PFCGroup_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a repeated unbind is detected.
   */
  private PFCGroup target;

  /**
   * Only the three inputs that have watchers are kept, because unbind needs the view to remove its
   * watcher after the fragment's fields have been cleared.
   */
  private View pInputView;
  private TextWatcher pInputWatcher;
  private View fInputView;
  private TextWatcher fInputWatcher;
  private View cInputView;
  private TextWatcher cInputWatcher;

  @UiThread
  public PFCGroup_ViewBinding(final PFCGroup target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout. The message names both the
    // field and the listener method, so the error points to what needed the view.
    pInputView = view = Utils.findRequiredView(source, R.id.p_input, "field 'p_input' and method 'OnPfcTextChangedListener'");
    target.p_input = Utils.castView(view, R.id.p_input, "field 'p_input'", EditText.class);
    // When onTextChanged runs, the EditText already holds the new text, so the listener reads
    // current values. The other two callbacks do nothing, so the listener runs once per edit.
    pInputWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.OnPfcTextChangedListener();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(pInputWatcher);
    fInputView = view = Utils.findRequiredView(source, R.id.f_input, "field 'f_input' and method 'OnPfcTextChangedListener'");
    target.f_input = Utils.castView(view, R.id.f_input, "field 'f_input'", EditText.class);
    fInputWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.OnPfcTextChangedListener();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(fInputWatcher);
    cInputView = view = Utils.findRequiredView(source, R.id.c_input, "field 'c_input' and method 'OnPfcTextChangedListener'");
    target.c_input = Utils.castView(view, R.id.c_input, "field 'c_input'", EditText.class);
    cInputWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.OnPfcTextChangedListener();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(cInputWatcher);
    // kc_input is only looked up and gets no watcher, which matches the ids listed in the
    // fragment's @OnTextChanged annotation.
    target.kc_input = Utils.findRequiredViewAsType(source, R.id.kc_input, "field 'kc_input'", EditText.class);
    target.p_hint = Utils.findRequiredViewAsType(source, R.id.p_hint, "field 'p_hint'", TextView.class);
    target.f_hint = Utils.findRequiredViewAsType(source, R.id.f_hint, "field 'f_hint'", TextView.class);
    target.c_hint = Utils.findRequiredViewAsType(source, R.id.c_hint, "field 'c_hint'", TextView.class);
    target.kc_hint = Utils.findRequiredViewAsType(source, R.id.kc_hint, "field 'kc_hint'", TextView.class);
    // The same four views are looked up again and put into a list in the order p, f, c, kc.
    target.productViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.p_input, "field 'productViews'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.f_input, "field 'productViews'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.c_input, "field 'productViews'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.kc_input, "field 'productViews'", EditText.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    PFCGroup target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are cleared before the watchers are removed. Removal goes through
    // pInputView and the other kept views, not through target.p_input, which is null by then.
    target.p_input = null;
    target.f_input = null;
    target.c_input = null;
    target.kc_input = null;
    target.p_hint = null;
    target.f_hint = null;
    target.c_hint = null;
    target.kc_hint = null;
    target.productViews = null;

    ((TextView) pInputView).removeTextChangedListener(pInputWatcher);
    pInputWatcher = null;
    pInputView = null;
    ((TextView) fInputView).removeTextChangedListener(fInputWatcher);
    fInputWatcher = null;
    fInputView = null;
    ((TextView) cInputView).removeTextChangedListener(cInputWatcher);
    cInputWatcher = null;
    cInputView = null;
  }
}
