/*
 * Fixed values shared by the util2 helpers: the screen size the layouts were designed for, and the
 * names of the app's folders on external storage.
 */
package com.belvebex.cleanrecycling.util2;

public class AppConstants {

    /**
     * The screen the layouts were drawn for: 720 x 1280 at scaled density 2.0. DisplayUtil scales
     * sizes by the real screen against these.
     */
    public static final int BASE_SCREEN_WIDTH = 720;
    /**
     * For example, a 1080-pixel-wide screen is 1080 / 720 = 1.5 times the base width.
     */
    public static final int BASE_SCREEN_HEIGHT = 1280;
    public static final float BASE_SCALED_DENSITY = 2.0f;

    /**
     * Folders StorageUtil makes on external storage, under ROOT_DIR/package name/. DIR_ONE holds
     * the image cache.
     */
    public static final String ROOT_DIR = "CleanRecycling";
    /**
     * The other three names are only folder names; this class gives them no roles.
     */
    public static final String DIR_ONE = "image";
    public static final String DIR_TWO = "download";
    public static final String DIR_THREE = "cache";
    public static final String DIR_FOUR = "log";
}
