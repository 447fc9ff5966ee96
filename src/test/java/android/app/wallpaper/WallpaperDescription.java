// Host fix, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its
// method signatures, and the SDK 35 android-all jar lacks it, so WallpaperManager cannot load
// (NoClassDefFoundError) unless the type exists. Type only; no test here calls it.
package android.app.wallpaper;

/**
 * Package and name must match exactly, or the shadow still fails to load.
 */
public final class WallpaperDescription {
}
