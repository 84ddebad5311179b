// Stand-in for a framework class of Android 16 that the test host lacks: Robolectric 4.18.1's
// ShadowWallpaperManager names it in its signatures, so WallpaperManager cannot load on SDK 35
// without it. Nothing uses it otherwise.
package android.app.wallpaper;

/**
 * The class has no members and carries nothing beyond its name and package.
 */
public final class WallpaperDescription {
}
