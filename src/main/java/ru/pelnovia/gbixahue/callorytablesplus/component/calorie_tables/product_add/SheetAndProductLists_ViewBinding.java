/*
 * A ButterKnife binding that looks up the two spinners and the progress bar of
 * SheetAndProductLists by id and stores them in the fragment, failing if any of them is missing or
 * has the wrong type. unbind sets all three fields to null.
 */
package ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables.product_add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.pelnovia.gbixahue.callorytablesplus.R;

public class SheetAndProductLists_ViewBinding implements Unbinder {
  private SheetAndProductLists target;

  @UiThread
  public SheetAndProductLists_ViewBinding(SheetAndProductLists target, View source) {
    this.target = target;

    target.spSheet = Utils.findRequiredViewAsType(source, R.id.sp_sheet, "field 'spSheet'", Spinner.class);
    target.spProduct = Utils.findRequiredViewAsType(source, R.id.sp_product, "field 'spProduct'", Spinner.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.sheet_progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SheetAndProductLists target = this.target;
    // target is cleared first, so calling unbind a second time throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spSheet = null;
    target.spProduct = null;
    target.progressBar = null;
  }
}
