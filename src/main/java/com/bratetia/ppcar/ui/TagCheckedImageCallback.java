package com.bratetia.ppcar.ui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Callback function for the image manager to call when an image is ready.
 */
public class TagCheckedImageCallback implements ImageLoadCallback
{
    ImageView imageView;
    // The tag the image was requested for.
    String imageTag;
    // Whether to set the drawable as the background of the ImageView.
    boolean useBackground = false;

    public TagCheckedImageCallback(ImageView view, String tag) {
        this.imageView = view;
        this.imageTag = tag;
    }

    /**
     * The image is applied only when the delivered tag, the requested tag and the view's current
     * tag all agree; otherwise it is dropped. The view's tag must be a non-null String.
     */
    @Override
    public void onDrawableReady(Drawable drawable, String tag) {
        String targetTag = (String) imageView.getTag();
        // If the tag carried by this ImageLoadCallback does not match the tag
        // of ImageView, this ImageView has been reused by other place and thus
        // should not be updated.
        if (imageTag.equals(tag) && targetTag.equals(tag)) {
            if (!useBackground) {
                imageView.setImageDrawable(drawable);
            } else {
                imageView.setBackgroundDrawable(drawable);
            }
        }
    }
    
    /**
     * The drawable returned by {@link #onDrawableReady} function will be set as
     * the background of the ImageView
     * @param useBackground - Whether to use the drawable.
     */
    public void setUseBackground(boolean useBackground) {
        this.useBackground = useBackground;
    }
}
