/*
 * Clips its image drawing to a circle centred in the view, with the shorter side as the circle's
 * diameter.
 */
package ru.pelnovia.gbixahue.callorytablesplus.custom_views.remote_image_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * An ExternalImageView drawn inside the largest circle that fits its bounds.
 */
public class CircleImageView extends ExternalImageView {

    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is reused across draws and rebuilt each time, so a size change takes effect.
        // Example: a 200x100 view gives a circle at (100, 50) with radius 50.
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // Clipping before super.onDraw keeps everything the parent class draws inside the circle.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
