package android.app.wallpaper;

/**
 * Test-only placeholder for an SDK 36 class: Robolectric 4.18.1's ShadowWallpaperManager names it
 * in a method signature, and without it WallpaperManager can't load on SDK 35.
 */
public final class WallpaperDescription {
}
