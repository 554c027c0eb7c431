/*
 * ImageView that fills itself through Glide, either from a remote address with upload or from a
 * local file with load. The setters return the view, so a path or address can be set and loaded in
 * one chain.
 */
package ru.pelnovia.gbixahue.callorytablesplus.custom_views.remote_image_view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

public class ExternalImageView extends ImageView {

    /**
     * Hold the last values given to the setters; nothing loads until upload or load is called.
     */
    protected String imageUrl, pathToFile;

    public ExternalImageView(Context context) {
        super(context);
    }

    public ExternalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExternalImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ExternalImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ExternalImageView setUrl(String url) {
        imageUrl = url;
        return this;
    }

    public ExternalImageView setFilePath(String filePath) {
        pathToFile = filePath;
        return this;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPathToFile() {
        return pathToFile;
    }

    /**
     * Does nothing without an address; DiskCacheStrategy.SOURCE keeps the downloaded original data
     * in Glide's disk cache.
     */
    public void upload() {
        if (imageUrl != null) {
            Glide.with(getContext())
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(this);
        }
    }

    /**
     * Loads the local file with Glide's default caching; with no path, no request is made.
     */
    public void load() {
        if (pathToFile != null) {
            Glide.with(getContext())
                    .load(new File(pathToFile))
                    .into(this);
        }
    }

}
