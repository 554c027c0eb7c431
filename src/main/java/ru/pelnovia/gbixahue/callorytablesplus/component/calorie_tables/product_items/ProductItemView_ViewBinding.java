/*
 * Fills the view fields of a ProductItemView from an inflated layout and clears them again.
 * ProductItemView obtains it through ButterKnife.bind in onCreateView and keeps the result as its
 * unbinder. Each of the five fields is looked up by id in the source view.
 */
package ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables.product_items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.pelnovia.gbixahue.callorytablesplus.R;

public class ProductItemView_ViewBinding implements Unbinder {
   private ProductItemView target;

   @UiThread
   public ProductItemView_ViewBinding(ProductItemView target, View source) {
      this.target = target;

      // findRequiredViewAsType throws an exception naming the field if the id is missing or the
      // view has another type, so the layout must contain all five ids.
      target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_productItems, "field 'recyclerView'", RecyclerView.class);
      target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeLayout'", SwipeRefreshLayout.class);
      target.progressBar = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'progressBar'", ProgressBar.class);
      target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_Error, "field 'tvError'", TextView.class);
      target.tabsSort = Utils.findRequiredViewAsType(source, R.id.tabs_sort, "field 'tabsSort'", TabLayout.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      ProductItemView target = this.target;
      // A second unbind throws because target was already cleared. Nulling the fields lets the
      // views be released while the fragment object lives on.
      if (target == null) {   throw new IllegalStateException("Bindings already cleared."); }
      this.target = null;

      target.recyclerView = null;
      target.swipeLayout = null;
      target.progressBar = null;
      target.tvError = null;
      target.tabsSort = null;
   }
}
