/*
 * Robolectric tests of the photo grid and the photo screen. They build Gallery160700, check its
 * title and cell count, and check that each thumbnail ends up showing its decoded asset. They then
 * tap a cell, build the started Gallery160700_Content, and press Up. The static helpers, shared
 * with ShareTest and WallpaperTest, find a cell, read an asset's bytes, and wait for ImageCache's
 * background decode.
 */
package com.quavitix.dirtbikewallpaper;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Asset names in grid order; the tests assume the photo file array lists these three.
     */
    static final String[] PHOTOS = {"photo_1.jpg", "photo_2.jpg", "photo_3.jpg"};

    static View thumbnailAt(Gallery160700 gallery, int position) {
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        // findViewHolderForAdapterPosition gives null for a position with no laid-out holder, and
        // .itemView then throws.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    static byte[] assetBytes(int position) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("Gallery160700/gallery_0/" + PHOTOS[position])) {
            return in.readAllBytes();
        }
    }

    /** Whether the view comes to show the photo at that position, once ImageCache has loaded it. */
    static boolean showsPhoto(ImageView view, int position) throws Exception {
        // Polls for up to 500 × 10 ms, about five seconds. The sleep gives the executor thread
        // time to decode, and idling the main looper runs the posted onImageLoaded.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        byte[] photo = assetBytes(position);
        // Pixels are compared with a fresh decode of the same asset. If the wait ran out, the
        // drawable is still null and getBitmap() throws.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeByteArray(photo, 0, photo.length));
    }

    /** ImageCache outlives a test: a new one makes the thumbnails load in the background again. */
    @Before
    public void emptyImageCache() throws Exception {
        // Setting the private static field to null makes the next getInstance build an empty
        // cache, so the asynchronous path runs in every test.
        Field instance = ImageCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void startShowsTitledGridWithEachPhoto() throws Exception {
        Gallery160700 gallery = Robolectric.buildActivity(Gallery160700.class).setup().get();

        assertEquals("Dirt Bike Wallpaper", gallery.getSupportActionBar().getTitle());
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        // getChildCount counts laid-out cells, so all three must fit on the test screen.
        assertEquals(PHOTOS.length, grid.getChildCount());
        for (int i = 0; i < PHOTOS.length; i++) {
            assertTrue(showsPhoto(thumbnailAt(gallery, i).findViewById(R.id.thumbnail), i));
        }
    }

    @Test
    public void loadedImageSkipsViewReboundToAnotherPhoto() {
        ImageView thumbnail = new ImageView(RuntimeEnvironment.getApplication());
        thumbnail.setTag("Gallery160700/gallery_0/photo_2.jpg");
        // The view waits for photo_2 while a photo_1 result arrives, so nothing may be drawn.
        new ImageLoadRequest(thumbnail, "Gallery160700/gallery_0/photo_1.jpg").onImageLoaded(new BitmapDrawable());
        assertNull(thumbnail.getDrawable());
    }

    @Test
    public void tapOpensThatPhotoAndUpReturns() throws Exception {
        Gallery160700 gallery = Robolectric.buildActivity(Gallery160700.class).setup().get();

        thumbnailAt(gallery, 2).performClick();
        // The started intent is only recorded. Passing it to buildActivity hands its extras,
        // including the position, to the photo screen.
        Intent opened = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery160700_Content.class.getName(), opened.getComponent().getClassName());
        Gallery160700_Content content = Robolectric.buildActivity(Gallery160700_Content.class, opened).setup().get();
        assertTrue(showsPhoto(content.findViewById(R.id.photo), 2));

        // A RoboMenuItem carrying android.R.id.home takes the Up branch of onOptionsItemSelected.
        content.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(Gallery160700.class.getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());
        assertTrue(content.isFinishing());
    }
}
