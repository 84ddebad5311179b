/*
 * Tests sharing end to end. A long press opens a two-item "Photo" menu, and choosing Share starts
 * a chooser around ACTION_SEND. The stream URI must resolve through FileAssetProvider to the
 * asset's exact bytes and to image/jpeg. A URI for an absent asset must be refused with
 * FileNotFoundException.
 */
package com.quavitix.dirtbikewallpaper;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileNotFoundException;
import java.io.InputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Test
    public void longPressOffersBothAndShareHandsOverThatPhoto() throws Exception {
        Gallery160700 gallery = Robolectric.buildActivity(Gallery160700.class).setup().get();

        GalleryTest.thumbnailAt(gallery, 1).performLongClick();
        // The menu is a framework AlertDialog, so it is read through its shadow.
        ShadowAlertDialog menu = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
        assertEquals("Photo", menu.getTitle().toString());
        assertEquals(2, menu.getAdapter().getCount());
        assertEquals("Set as wallpaper", menu.getAdapter().getItem(0).toString());
        assertEquals("Share", menu.getAdapter().getItem(1).toString());
        menu.clickOnItem(1);

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        // createChooser puts the real intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // getType and openInputStream go through the registered provider, so they exercise
        // FileAssetProvider rather than reading the file directly.
        assertEquals("image/jpeg", gallery.getContentResolver().getType(stream));
        try (InputStream in = gallery.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(GalleryTest.assetBytes(1), in.readAllBytes());
        }
    }

    @Test(expected = FileNotFoundException.class)
    public void missingAssetIsRefused() throws Exception {
        // none.jpg is absent, so openFd fails and the provider rethrows FileNotFoundException.
        RuntimeEnvironment.getApplication().getContentResolver().openInputStream(
                Uri.parse("content://com.quavitix.dirtbikewallpaper.provider.FileAssetProvider/Gallery160700/gallery_0/none.jpg"));
    }
}
