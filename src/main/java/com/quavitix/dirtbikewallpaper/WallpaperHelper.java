/*
 * Fixed answers for how a wallpaper is applied: no chooser is forced on every API level, and no
 * fallback handler is reported. runFallback still opens the system's set-wallpaper choice when
 * called.
 */
package com.quavitix.dirtbikewallpaper;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /**
     * @return Whether wallpapers must go through the "set picture as" chooser on every API level
     */
    public static boolean isChooserRequired() {
        return false;
    }

    /**
     * @return Whether a fallback replaces WallpaperManager when no app takes the chooser
     */
    public static boolean hasFallbackHandler() {
        return false;
    }

    /**
     * Opens the system's wallpaper picker.
     */
    public static void runFallback(Activity activity) {
        // createChooser with a null title wraps ACTION_SET_WALLPAPER, so the user picks among the
        // apps that handle it.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), null));
    }
}
