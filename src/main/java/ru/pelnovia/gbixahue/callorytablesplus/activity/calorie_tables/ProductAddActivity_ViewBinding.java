/*
 * Binds the add-product screen's views for ButterKnife under a given root view. It fills the name,
 * description, photo and FAB fields, and routes photo clicks to onImgProductClick. unbind clears
 * every field and removes the photo's listener.
 */
package ru.pelnovia.gbixahue.callorytablesplus.activity.calorie_tables;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.pelnovia.gbixahue.callorytablesplus.R;
import ru.pelnovia.gbixahue.callorytablesplus.custom_views.remote_image_view.CircleImageView;

public class ProductAddActivity_ViewBinding implements Unbinder {
  private ProductAddActivity target;

  /**
   * Kept so unbind can detach the photo click listener, even though the activity field is nulled
   * first.
   */
  private View imgProductPhotoView;

  @UiThread
  public ProductAddActivity_ViewBinding(ProductAddActivity target) {
    // Searches the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductAddActivity_ViewBinding(final ProductAddActivity target, View source) {
    this.target = target;

    View view;
    target.product_name = Utils.findRequiredViewAsType(source, R.id.name_input, "field 'product_name'", EditText.class);
    target.product_description = Utils.findRequiredViewAsType(source, R.id.description_input, "field 'product_description'", EditText.class);
    // One lookup serves both the field and the click handler. castView then checks that the found
    // view is a CircleImageView.
    view = Utils.findRequiredView(source, R.id.img_product_photo, "field 'img_product_photo' and method 'onImgProductClick'");
    target.img_product_photo = Utils.castView(view, R.id.img_product_photo, "field 'img_product_photo'", CircleImageView.class);
    imgProductPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImgProductClick();
      }
    });
    // The FAB gets no click handler here; ProductAddActivity sets it through setFabBehavior.
    target.fab_done = Utils.findRequiredViewAsType(source, R.id.fab_done, "field 'fab_done'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductAddActivity target = this.target;
    // Calling unbind a second time throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.product_name = null;
    target.product_description = null;
    target.img_product_photo = null;
    target.fab_done = null;

    // Uses the separately kept view reference, because target.img_product_photo was already set to
    // null above.
    imgProductPhotoView.setOnClickListener(null);
    imgProductPhotoView = null;
  }
}
