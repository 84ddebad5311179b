/*
 * Shows the app's bundled gallery photos as a grid of square thumbnails and lets the user open
 * one, set it as wallpaper or share it. A tap on a thumbnail sends its position to the detail
 * activity. A long press opens a context menu whose item carries the photo's position. On
 * Gingerbread and later, the wallpaper action first checks the storage permission, then copies the
 * asset into the public Pictures folder, looks up its MediaStore URI and offers it to a "set as"
 * chooser; older builds stream the asset straight to WallpaperManager. The wallpaperSetPending
 * flag is shared with a broadcast receiver that lives from onCreate to onDestroy and shows a
 * success toast.
 */
package com.quavitix.dirtbikewallpaper;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery160700 extends AndromoActivity implements ItemClickListener {
    /**
     * Static and shared by every instance; only isParentReachable uses it.
     */
    private static AndromoActivity.ThemeHelper themeHelper = new AndromoActivity.ThemeHelper();
    // Static global switches for features
    private static boolean wallpaperFeatureEnabled = !FeatureFlags.isWallpaperDisabled();
    /**
     * Gates the share entry in the thumbnail context menu and the share branch of
     * onContextItemSelected; it is fixed at true here.
     */
    private static boolean shareFeatureEnabled = true;
    /**
     * -1 means not loaded yet; onCreate fills it from ConfigHelper only while it still holds that
     * value.
     */
    int cachedId = -1;
    // Wallpaper management
    private int lastIndex = -1;
    /**
     * Set just before a direct WallpaperManager.setStream call. It is cleared either when that
     * call fails or when WallpaperChangeReceiver sees the change, so the success toast appears
     * only while a set started here is outstanding.
     */
    private boolean wallpaperSetPending = false;
    // Wallpaper successful change alert
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Created in onCreate only when the layout has a RecyclerView with id recycler.
     */
    GalleryAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Stored before the rationale dialog so the dialog's OK button requests with the same code (2)
     * that onRequestPermissionsResult handles.
     */
    int permissionRequestCode;
    /**
     * Remembers which photo was long-pressed while the permission request is in flight;
     * onRequestPermissionsResult reads it back.
     */
    private int pendingPosition;
    /**
     * Thumbnail edge length in pixels and grid column count; both are computed from the display
     * size in onCreate.
     */
    private int itemWidth = 0;
    private int spanCount = 0;
    /**
     * Selects the layout manager in onCreate: 1 is a grid with spacing decoration, 0 or any other
     * value is a vertical list.
     */
    private int layoutType = 1;

    /**
     * Copy asset photo to public Pictures location
     *
     * @param position Image position in Adapter
     * @param isWallpaper Whether the copy is saved under the name "wallpaper"
     */
    private Uri copyAssetToPictures(int position, boolean isWallpaper) {
        // Positions come from the adapter, which lists R.array.Gallery160700_photo_index_files,
        // while getAssetPath reads Gallery160700_photo_files at the same index, so the two arrays
        // are paired by position.
        String imagePath = getAssetPath(position);
        if (imagePath != "") {
            Uri src = Uri.parse(imagePath);
            if (src != null) {
                // For "Gallery160700/gallery_0/bike.jpg" this yields "bike.jpg", and the next line
                // takes ".jpg". A name without a dot makes lastIndexOf return -1, and substring
                // then throws.
                String filenameBase = src.getLastPathSegment();
                String filenameExtension = filenameBase.substring(filenameBase.lastIndexOf("."));
                // A wallpaper copy keeps the asset's extension but takes the base name
                // "wallpaper", so "bike.png" becomes "wallpaper.png" before uniqueness numbering.
                if (isWallpaper) {
                    if (filenameBase == null || "".equals(filenameBase)) {
                        filenameBase = "wallpaper";
                        filenameExtension = ".jpg";
                    } else {
                        filenameExtension = filenameBase.substring(filenameBase.lastIndexOf("."));
                        filenameBase = "wallpaper";
                    }
                } else {
                    if (filenameBase == null || "".equals(filenameBase)) {
                        filenameBase = "image";
                        filenameExtension = ".jpg";
                    }
                }
                File dstDir;
                // From Froyo (API 8) the public Pictures directory comes from the platform. Older
                // builds join the external storage root with "Pictures" by hand; both routes end
                // in a "Dirt Bike Wallpaper" subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    File dstPublicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    dstDir = new File(dstPublicDir, File.separator + "Dirt Bike Wallpaper");
                } else {
                    String dstPublicDir = Environment.getExternalStorageDirectory() + File.separator + "Pictures";
                    dstDir = new File(dstPublicDir + File.separator + "Dirt Bike Wallpaper");
                }
                // The result of mkdirs is not checked; if the folder cannot be made, opening the
                // output file throws IOException, and the method returns null.
                if (!dstDir.exists()) {
                    dstDir.mkdirs();
                }
                String dstUrl = dstDir.getAbsolutePath();
                if (dstUrl != null) {
                    dstUrl = uniqueFileUrl(dstUrl, filenameBase, filenameExtension);
                }
                Uri dst = null;
                File dstFile = null;
                if (dstUrl != null) {
                    // The URL is parsed back into a Uri so getPath gives the plain filesystem
                    // path. The returned Uri keeps the file scheme, which setPictureAs relies on.
                    dst = Uri.parse(dstUrl);
                    if (dst != null) {
                        dstFile = new File(dst.getPath());
                    }
                }
                if (dstFile != null) {
                    try {
                        // AssetManager.openFd only works for assets stored uncompressed in the
                        // package. A compressed asset throws here: the copy and scan are skipped
                        // and null is returned.
                        AssetFileDescriptor assetFd = getResources().getAssets().openFd(imagePath);
                        copyStream(assetFd, dstFile);
                        // Asks the media scanner to index the new file, so that getMediaUri can
                        // find a MediaStore row for it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dst));
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
                // dst is null exactly when dstFile is null, so a failed name lookup returns null
                // without attempting a copy.
                return dst;
            }
        }
        return null;
    }

    /**
     * Get MediaStore URI for specified file
     *
     * @param context Context used to access the content resolver
     * @param file    The file
     * @return Corresponding MediaStore URI, a newly inserted one if the file exists, or null otherwise
     */
    private static Uri getMediaUri(Context context, File file) {
        String photoPath = file.getAbsolutePath();
        ContentResolver resolver = context.getContentResolver();
        // Looks up an existing MediaStore image row whose DATA column equals the file's absolute
        // path.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{photoPath}, null);
        Uri contentUri;
        // For a match the row id is appended to the images content URI; for example, id 42 gives
        // EXTERNAL_CONTENT_URI followed by "/42".
        if (cursor != null && cursor.moveToFirst()) {
            int idx = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int id = cursor.getInt(idx);
            cursor.close();
            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // Without a row (for example, when the scan broadcast has not been processed yet), a
            // row holding just the path is inserted, and the URI returned by insert is used.
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, photoPath);
                return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
        return contentUri;
    }

    /**
     * Find an unused URL for files with the specified name/extension
     *
     * @param base     Directory where filename should live
     * @param baseName Filename without extension
     * @param ext      Filename extension (with "." prefix)
     * @return File URL that can be used for a new file
     */
    private static String uniqueFileUrl(String base, String baseName, String ext) {
        int count = 0;
        String filename = baseName + ext;
        File file = new File(base, filename);
        while (file.exists()) {
            count += 1;
            filename = baseName + count + ext;
            file = new File(base, filename);
        }
        return "file://" + base + File.separator + filename;
    }

    /**
     * Copy source asset file descriptor to destination file
     *
     * @param srcAssetFD Source Asset file descriptor
     * @param dstFile    Destination file
     * @throws IOException If an error happens
     */
    private static void copyStream(AssetFileDescriptor srcAssetFD, File dstFile) throws IOException {
        // The copy uses 8 KB chunks. IOExceptions are logged and rethrown, so copyAssetToPictures
        // skips the scan broadcast and returns null.
        int BUFFER_SIZE = 8192;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(srcAssetFD.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dstFile));
            // do the write operation
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            // read returns -1 at the end of the asset. Only len bytes are written per pass,
            // because the last chunk is usually shorter than the buffer.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing out also flushes the BufferedOutputStream; without it, the final buffered
            // bytes would never reach the file.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Reloads the string array on every call. The position must be within the array's bounds; a
     * blank entry yields "" instead of a path. The folder prefix matches the one GalleryAdapter
     * uses for thumbnails.
     */
    private String getAssetPath(int position) {
        String[] filenames = getResources().getStringArray(R.array.Gallery160700_photo_files);
        if (!"".equals(filenames[position])) {
            return "Gallery160700/gallery_0/" + filenames[position];
        }
        return "";
    }

    /**
     * Set image as wallpaper
     *
     * @param position Image position in Adapter
     */
    private void setAsWallpaper(final int position) {
        if (wallpaperFeatureEnabled) {
            // From Gingerbread (API 9), or whenever WallpaperHelper requires a chooser, every
            // request goes through setPictureAs. The direct setStream path below runs only on
            // older builds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserRequired()) {
                setPictureAs(position);
                return;
            }
            String imagePath = getAssetPath(position);
            if (imagePath != "") {
                try {
                    // Raised before setStream so that the change broadcast finds the flag set.
                    wallpaperSetPending = true;
                    InputStream wallpaperStream = getResources().getAssets().open(imagePath);
                    try {
                        WallpaperManager.getInstance(this).setStream(wallpaperStream);
                    } finally {
                        wallpaperStream.close();
                    }
                    getActivityTitleForAnalytics();
                    Analytics.logEvent("Photo", "Set as wallpaper", imagePath);
                } catch (IOException e) {
                    // Cleared on failure so that a later, unrelated wallpaper change does not show
                    // the success toast.
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * "Set picture as" picture to avoid wallpaper setting restrictions
     *
     * @param position Image position in Adapter
     */
    private void setPictureAs(final int position) {
        if (!wallpaperFeatureEnabled) {
            return;
        }
        String imagePath = getAssetPath(position);
        if (imagePath != "") {
            // The guard above ensures wallpaperFeatureEnabled is true here, so the copy is always
            // named "wallpaper" plus a number and extension.
            Uri imageUri = copyAssetToPictures(position, wallpaperFeatureEnabled);
            if (imageUri == null) {
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                return;
            }
            File imageFile = new File(imageUri.getPath());
            Uri contentUri = getMediaUri(this, imageFile);
            if (contentUri != null) {
                // ACTION_ATTACH_DATA lets the user pick any app that accepts an image to attach,
                // such as a wallpaper setter. The content URI from MediaStore is passed instead of
                // the file URI.
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(contentUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // The grant flags let the chosen app open the MediaStore URI under this app's
                // access.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivityTitleForAnalytics();
                Analytics.logEvent("Photo", "Set picture as", imagePath);
                try {
                    // The fallback below runs only when no activity can handle the chooser.
                    startActivity(chooserIntent);
                } catch (ActivityNotFoundException e) {
                    // Nobody knows what to do with our picture. Set it as wallpaper.
                    if (WallpaperHelper.hasFallbackHandler()) {
                        WallpaperHelper.runFallback(this);
                    } else {
                        // Same direct WallpaperManager route as in setAsWallpaper.
                        // wallpaperSetPending follows the same set and clear rule, so the receiver
                        // can confirm success.
                        try {
                            if (imagePath != "") {
                                try {
                                    wallpaperSetPending = true;
                                    InputStream wallpaperStream = getResources().getAssets().open(imagePath);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(wallpaperStream);
                                    } finally {
                                        wallpaperStream.close();
                                    }
                                    getActivityTitleForAnalytics();
                                    Analytics.logEvent("Photo", "Set as wallpaper", imagePath);
                                } catch (IOException ex) {
                                    wallpaperSetPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException ignored) {
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onItemClick(int position) {
        try {
            // The detail activity is found by name. If that class is missing, the tap does
            // nothing.
            Class<?> intentClass = Class.forName("com.quavitix.dirtbikewallpaper.Gallery160700_Content");
            Intent clickIntent = new Intent(this, intentClass);
            clickIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen reads the tapped position from "index_position". CLEAR_TOP brings
            // back an existing instance in the task instead of stacking a new one.
            clickIntent.putExtra("index_position", position);
            Navigator.navigate(this, clickIntent);
        } catch (ClassNotFoundException ignored) {
        }
    }

    /**
     * @return Activity title (used for Analytics)
     */
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery160700_activity_title);
    }

    /**
     * @return Activity type (used for Analytics)
     */
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * @return Whether the parent activity is reachable
     */
    @Override
    protected boolean isParentReachable() {
        return themeHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // ThumbnailHolder stores the adapter position as the item id and the action as the group
        // id: 1 for wallpaper and 3 for share.
        int position = item.getItemId();
        int groupId = item.getGroupId();
        // NO_POSITION (-1) means the holder was no longer bound when the menu was built, so there
        // is no photo to act on.
        if (position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        switch (groupId) {
            case 1: {
                //set_as_wallpaper
                if (wallpaperFeatureEnabled) {
                    permissionRequestCode = 2;
                    pendingPosition = position;
                    // Write access to external storage is checked because copyAssetToPictures
                    // writes into the public Pictures folder.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Explain why we need the permission, then request it
                            String alertMessage = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener onAlertConfirmed = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    // The same listener serves both buttons. Only OK requests the
                                    // permission; Cancel closes the dialog with nothing pending.
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery160700.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                            break;
                                    }
                                }
                            };
                            new AlertDialog.Builder(this)
                                    .setMessage(alertMessage)
                                    .setPositiveButton(android.R.string.ok, onAlertConfirmed)
                                    .setNegativeButton(android.R.string.cancel, onAlertConfirmed)
                                    .create()
                                    .show();
                        } else {
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }
                    } else {
                        // If the permission is already granted, the wallpaper is set at once, and
                        // pendingPosition is not needed.
                        setAsWallpaper(position);
                    }
                }
                break;
            }
            case 2: {
                //set_as_picture
                break;
            }
            case 3: {
                //share_with
                if (shareFeatureEnabled) {
                    Intent shareIntent = null;
                    if (shareFeatureEnabled) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        // Create a sharable Uri from the asset file path and name
                        String photoPath = getAssetPath(position);
                        if (photoPath != "") {
                            // The share URI is the app's FileAssetProvider authority followed by
                            // the asset path, for example
                            // ".../FileAssetProvider/Gallery160700/gallery_0/bike.jpg". The type
                            // stays image/jpeg whatever the extension.
                            Uri imageUri = Uri.parse("content://com.quavitix.dirtbikewallpaper.provider.FileAssetProvider/" + photoPath);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                    }
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                break;
            }
            default: {
                return super.onContextItemSelected(item);
            }
        }
        // Returning true marks groups 1, 2 and 3 as handled, so the superclass never sees them.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The wallpaper-changed receiver is registered here and unregistered in onDestroy, so it
        // is active for the whole life of the activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        // cachedId keeps its -1 initial value until this point, so the lookup runs once for each
        // instance.
        if (cachedId == -1) {
            cachedId = ConfigHelper.getCachedId(this);
        }

        setToolbarTitle(R.string.Gallery160700_activity_title);

        // Set up the RecyclerView
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // A display of 1080×1920 gives min(360, 640) = 360, spanCount 3 and itemWidth 360. A
            // display of 1920×1080 gives 360, then 1920/360 = 5, bumped to 6 because 5 < 5.33, and
            // finally itemWidth 1920/6 = 320.
            itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / itemWidth;
            // The integer quotient is compared with the exact quotient, so any remainder adds a
            // column, and itemWidth is then shrunk to fit.
            if (spanCount < (double) display.getWidth() / itemWidth) {
                spanCount += 1;
            }
            itemWidth = display.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    //this is the vertical layout
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    //this is the grid layout
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            // The activity passes itself as the click listener, so thumbnail taps come back to
            // onItemClick.
            adapter = new GalleryAdapter(this, itemWidth, this);

            if (layoutType == 1) {
                // The spacing decoration is added only for the grid layout, with a spacing
                // argument of 4.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4f));
            }
            recyclerView.setAdapter(adapter);
        }
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdHelper.loadAd(this, contentAdLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdHelper.loadAd(this, contentAdLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate; without it, the receiver would outlive the
        // activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            // Only code 2 is handled here; any other code goes to the superclass.
            case 2: {
                //WallpaperPermissions
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    setAsWallpaper(pendingPosition);
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * The file names are read once, in the constructor. The item count and the asset paths both
     * come from R.array.Gallery160700_photo_index_files.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        int photoArrayId = R.array.Gallery160700_photo_index_files;
        Resources resources;
        String[] fileNames;
        private ImageCache imageCache = null;
        private int columnWidth;
        private ItemClickListener itemClickListener;

        public GalleryAdapter(Context context, int pColumnWidth, ItemClickListener pItemClickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
            this.resources = context.getResources();
            this.fileNames = this.resources.getStringArray(this.photoArrayId);
            this.columnWidth = pColumnWidth;
            this.itemClickListener = pItemClickListener;
        }

        @Override
        public final int getItemCount() {
            // Counts every entry in the array, blank ones included.
            return this.fileNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            String imagePathPrefix = "Gallery160700/gallery_0/";
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) viewHolder;
            if (!(thumbnailHolder == null || thumbnailHolder.thumbnail == null)) {
                String imagePath = imagePathPrefix + this.fileNames[position];
                ImageLoadRequest loadRequest = new ImageLoadRequest(thumbnailHolder.thumbnail, imagePath);
                // The tag holds the requested path while the load is pending. It is cleared only
                // when the cache returns a drawable at once, and in that case the image is shown
                // immediately.
                thumbnailHolder.thumbnail.setTag(imagePath);
                BitmapDrawable cachedDrawable = this.imageCache.loadDrawable(imagePath, loadRequest);
                if (cachedDrawable != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(cachedDrawable);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Each inflated cell receives the column width and the click listener from the
            // adapter.
            return new ThumbnailHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false), this.columnWidth, this.itemClickListener);
        }

        /**
         * Reports taps and builds the long-press menu. The menu item ids carry the adapter
         * position back to the activity.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public ThumbnailHolder(View view, int pColumnWidth, ItemClickListener pClickListener) {
                super(view);
                this.clickListener = pClickListener;
                view.setOnClickListener(this);
                // The context menu listener is attached only when at least one menu action is
                // enabled.
                if (wallpaperFeatureEnabled || shareFeatureEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = view.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // The thumbnail is made a columnWidth × columnWidth square, so the grid cells
                    // match the span computed in onCreate.
                    LinearLayout.LayoutParams thumbnailLayoutParams = new LinearLayout.LayoutParams(pColumnWidth, pColumnWidth);
                    this.thumbnail.setLayoutParams(thumbnailLayoutParams);
                }
            }

            @Override
            public final void onClick(View v) {
                if (this.clickListener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION if the holder was just
                    // unbound; that value is passed on unchanged.
                    this.clickListener.onItemClick(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View v,
                                                  ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The position becomes the item id, and the groups 1 and 3 match the cases in
                // onContextItemSelected.
                int position = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperFeatureEnabled) {
                    contextMenu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (shareFeatureEnabled) {
                    contextMenu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Broadcastreceiver class for wallpaper change messages
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        /**
         * As an inner class it reads and clears the owning activity's wallpaperSetPending.
         */
        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Any wallpaper-changed broadcast received while the flag is set counts as success;
            // the toast is shown once, and the flag is reset.
            if (wallpaperSetPending) {
                //a wallpaper change has been triggered and the new image has been set
                //alert the user
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }
}
