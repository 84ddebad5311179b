/*
 * Static feature switches with no instances; isWallpaperDisabled is a constant, not a stored
 * setting.
 */
package com.quavitix.dirtbikewallpaper;

public final class FeatureFlags {
    private FeatureFlags() {
    }

    /**
     * @return Whether the wallpaper feature is switched off; this app always offers it
     */
    public static boolean isWallpaperDisabled() {
        return false;
    }
}
