package com.caldavel.finance.commonlibrary.pdf.util;

/**
 * Every field here is public static and not final, so a change at runtime affects every viewer in
 * the process.
 */
public class Constants {

    /**
     * You can change these values on YOUR OWN RISK
     */
    public static class Cache {

        /**
         * Part definition cache size
         * Depends on count of pages you want to keep opened at same time
         */
        public static int CACHE_SIZE = 120;

        /**
         * Thumbnail part definition cache size
         */
        public static int THUMBNAILS_CACHE_SIZE = 8;

    }

    /**
     * Zoom limits for pinch gestures, given as scale factors.
     */
    public static class Pinch {

        public static float MAXIMUM_ZOOM = 10f;

        public static float MINIMUM_ZOOM = 1f;

    }

    /**
     * It is part (256*256 for example) of whole scaled pdf page (1024*1024 for example)
     */
    public static float PART_SIZE = 256;

    /**
     * This is ratio of preloaded part size to screen size
     */
    public static int PRELOAD_OFFSET = 20;

    /**
     * Determines if logs are enabled
     */
    public static boolean DEBUG_MODE = false;

    /**
     * This specifies the miniature ratio for thumbnail cache size.
     * For example, a ratio of 0.7f and a screen size of 1100px by 2200px means
     * that the miniatures will have a size of 770px by 1540px
     */
    public static float THUMBNAIL_RATIO = 0.3f;



}
