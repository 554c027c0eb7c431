/*
 * Connects SheetGroupsView's four widget fields to the views with matching ids in the inflated
 * layout, and clears them again on unbind. The constructor looks up each view with
 * Utils.findRequiredViewAsType, which throws if a view is missing or has the wrong type. unbind
 * nulls the same fields.
 */
package ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables.sheet_group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.pelnovia.gbixahue.callorytablesplus.R;

public class SheetGroupsView_ViewBinding implements Unbinder {
  private SheetGroupsView target;

  @UiThread
  public SheetGroupsView_ViewBinding(SheetGroupsView target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_productSheetGroups, "field 'recyclerView'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'progressBar'", ProgressBar.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_Error, "field 'tvError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SheetGroupsView target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields is what lets SheetGroupsView.updateView detect a torn-down view and skip
    // its work.
    target.recyclerView = null;
    target.swipeLayout = null;
    target.progressBar = null;
    target.tvError = null;
  }
}
