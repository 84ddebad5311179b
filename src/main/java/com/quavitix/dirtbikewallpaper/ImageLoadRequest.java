/*
 * Carries a decoded image back to the view that asked for it. ImageCache calls onImageLoaded on
 * the main thread.
 */
package com.quavitix.dirtbikewallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a drawable that ImageCache loaded, on an ImageView whose tag marks the path it waits for.
 */
public class ImageLoadRequest {
    private final ImageView imageView;
    private final String imagePath;

    public ImageLoadRequest(ImageView imageView, String imagePath) {
        this.imageView = imageView;
        this.imagePath = imagePath;
    }

    /**
     * A view that was rebound to another path meanwhile keeps its image.
     */
    public void onImageLoaded(BitmapDrawable drawable) {
        // Example: a view retagged to photo_2.jpg ignores a late photo_1.jpg result. A null tag
        // ignores every result.
        if (imagePath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
