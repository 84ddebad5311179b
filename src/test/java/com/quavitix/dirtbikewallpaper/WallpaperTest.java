/*
 * Tests the "Set as wallpaper" item of the long-press menu under each permission outcome.
 * chooseSetAsWallpaper long-presses a cell and picks item 0. The gallery must then do one of four
 * things: request WRITE_EXTERNAL_STORAGE with code 2, or show a rationale first, or save the asset
 * under Pictures/Dirt Bike Wallpaper and start an ATTACH_DATA chooser, or, when no app takes the
 * chooser, set the bitmap through WallpaperManager and toast once. A denial, an empty result and
 * an empty file entry must leave no file and no started activity.
 */
package com.quavitix.dirtbikewallpaper;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Gallery160700 gallery;

    /** The gallery with an empty entry at position 1 of its photo files array, a new String as read from resources. */
    public static class EmptyEntryGallery extends Gallery160700 {
        private Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null) {
                Resources base = super.getResources();
                // The new Resources shares the real assets, metrics and configuration, so every
                // other lookup is unchanged.
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String[] getStringArray(int id) {
                        String[] strings = super.getStringArray(id);
                        if (id == R.array.Gallery160700_photo_files) {
                            // This is a fresh String object, not the "" literal, so only a content
                            // check such as isEmpty() recognises it.
                            strings[1] = new String();
                        }
                        return strings;
                    }
                };
            }
            return resources;
        }
    }

    @Before
    public void startGallery() {
        gallery = Robolectric.buildActivity(Gallery160700.class).setup().get();
    }

    private void chooseSetAsWallpaper(int position) {
        GalleryTest.thumbnailAt(gallery, position).performLongClick();
        // Item 0 of the long-press menu is "Set as wallpaper", as ShareTest checks.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
    }

    private static File savedWallpaper(String name) {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return new File(pictures, "Dirt Bike Wallpaper/" + name);
    }

    /** Checks the saved copy and the ATTACH_DATA chooser that carries its MediaStore URI. */
    private void assertSetPictureAs(int position, String fileName) throws Exception {
        File saved = savedWallpaper(fileName);
        // The saved file must be a byte-for-byte copy of the asset, not a re-encoded bitmap.
        assertArrayEquals(GalleryTest.assetBytes(position), Files.readAllBytes(saved.toPath()));
        List<Intent> broadcasts = shadowOf(gallery.getApplication()).getBroadcastIntents();
        // Only the latest broadcast is checked; it must be a media scan of exactly the saved file.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(saved, new File(scan.getData().getPath()));
        Intent attach = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The chooser must carry a MediaStore image URI, not a file URI to the saved copy.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }

    @Test
    public void withoutPermissionItIsRequestedFirst() {
        chooseSetAsWallpaper(0);

        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // Robolectric records the permission request as a started ACTION_REQUEST_PERMISSIONS
        // activity. The null that follows shows that nothing else, such as a chooser, was started.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(gallery).getNextStartedActivity().getAction());
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void rationaleDialogOkRequestsPermission() {
        // With a rationale due, nothing may be requested until the dialog's positive button is
        // pressed.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        chooseSetAsWallpaper(0);
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        // This dialog is the support-library AlertDialog, unlike the framework one used for the
        // menu, so it is read through its views.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(gallery.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void grantedSavesPhotoAndStartsSetAsChooser() throws Exception {
        chooseSetAsWallpaper(0);
        // This takes the recorded permission activity off the queue, so the next started activity
        // is the chooser.
        shadowOf(gallery).getNextStartedActivity();
        shadowOf(gallery.getApplication()).grantPermissions(STORAGE);
        gallery.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertSetPictureAs(0, "wallpaper.jpg");

        // With the permission held, the second save needs no new request and must not overwrite
        // the first file; it is expected as wallpaper1.jpg.
        chooseSetAsWallpaper(2);
        assertSetPictureAs(2, "wallpaper1.jpg");
    }

    @Test
    public void deniedOrCancelledDoesNothing() {
        chooseSetAsWallpaper(0);
        shadowOf(gallery).getNextStartedActivity();
        // Both a denial and an empty result, as a cancelled request gives, must be ignored.
        gallery.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        gallery.onRequestPermissionsResult(2, new String[0], new int[0]);

        assertFalse(savedWallpaper("wallpaper.jpg").exists());
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void withoutChooserAppTheAssetIsSetAndReportedOnce() throws Exception {
        shadowOf(gallery.getApplication()).grantPermissions(STORAGE);
        // checkActivities(true) makes startActivity throw for intents that no activity handles, so
        // no app takes the chooser here.
        shadowOf(gallery.getApplication()).checkActivities(true);
        // A change broadcast before any set must not toast.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        chooseSetAsWallpaper(1);
        byte[] photo = GalleryTest.assetBytes(1);
        assertTrue(BitmapFactory.decodeByteArray(photo, 0, photo.length)
                .sameAs(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM)));
        // Two change broadcasts after one set must give exactly one toast.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyPhotoEntryIsNeitherSavedNorShared() {
        // Granting first means only the empty entry can stop the save and the share.
        shadowOf(gallery.getApplication()).grantPermissions(STORAGE);
        gallery = Robolectric.buildActivity(EmptyEntryGallery.class).setup().get();

        chooseSetAsWallpaper(1);
        GalleryTest.thumbnailAt(gallery, 1).performLongClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertFalse(savedWallpaper("wallpaper.jpg").exists());
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }
}
