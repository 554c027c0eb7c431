/*
 * Binds the image-crop screen's views for ButterKnife, searching under a given root view. It
 * stores the crop view in the activity's cropImageView field and routes clicks on the done button
 * to onBtnDoneClick. unbind reverses both steps.
 */
package ru.pelnovia.gbixahue.callorytablesplus.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edmodo.cropper.CropImageView;

import ru.pelnovia.gbixahue.callorytablesplus.R;

public class ImageCropActivity_ViewBinding implements Unbinder {
  private ImageCropActivity target;

  /**
   * Kept only so unbind can remove the click listener, since the activity has no field holding
   * this button.
   */
  private View fabDoneView;

  @UiThread
  public ImageCropActivity_ViewBinding(ImageCropActivity target) {
    // Searches the window's decor view, so the layout must already be set; findRequiredView throws
    // if an id is missing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageCropActivity_ViewBinding(final ImageCropActivity target, View source) {
    this.target = target;

    View view;
    target.cropImageView = Utils.findRequiredViewAsType(source, R.id.img_toCrop, "field 'cropImageView'", CropImageView.class);
    view = Utils.findRequiredView(source, R.id.fab_done, "method 'onBtnDoneClick'");
    fabDoneView = view;
    // The debouncing listener filters rapid repeat taps before calling the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnDoneClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageCropActivity target = this.target;
    // A second unbind call fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cropImageView = null;

    fabDoneView.setOnClickListener(null);
    fabDoneView = null;
  }
}
