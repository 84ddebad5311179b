/*
 * Shows one photo. The position comes from the launching intent and is mapped through the photo
 * file array to an asset path, which ImageCache is asked for. A cached image shows at once;
 * otherwise ImageLoadRequest fills the view later, and the view's tag ties that late result to
 * this path. The overrides give AndromoActivity the layout, the parent class for Up, and the
 * screen's flags.
 */
package com.quavitix.dirtbikewallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Detail screen: shows the photo at the gallery position given in "index_position".
 */
public class Gallery160700_Content extends AndromoActivity {
    private static AndromoActivity.ThemeHelper themeHelper = new AndromoActivity.ThemeHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate sets photo_content through setContentView(), so R.id.photo exists below.
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery160700_activity_title);
        // A missing extra gives position 0. A position past the array's end throws
        // ArrayIndexOutOfBoundsException.
        int position = getIntent().getIntExtra("index_position", 0);
        // Example: an entry photo_3.jpg at position 2 gives Gallery160700/gallery_0/photo_3.jpg.
        String imagePath = "Gallery160700/gallery_0/"
                + getResources().getStringArray(R.array.Gallery160700_photo_files)[position];
        ImageView photo = findViewById(R.id.photo);
        // The tag is set before loading so that a later callback still finds the path it waits
        // for.
        photo.setTag(imagePath);
        BitmapDrawable cachedDrawable = ImageCache.getInstance(this).loadDrawable(imagePath, new ImageLoadRequest(photo, imagePath));
        if (cachedDrawable != null) {
            photo.setImageDrawable(cachedDrawable);
            // A null tag means nothing is pending, which is the same state ImageLoadRequest leaves
            // after setting an image.
            photo.setTag(null);
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery160700_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Up resolves this name with Class.forName, so it must stay a loadable class name.
        return new String[]{Gallery160700.class.getName()};
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return themeHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
}
