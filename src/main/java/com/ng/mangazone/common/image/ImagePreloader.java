/*
 * Creates the given folder with any missing parents; a folder that already exists is left as it
 * is.
 */
package com.ng.mangazone.common.image;

import java.io.File;

/**
 * Prepares the manga image cache.
 */
public class ImagePreloader {

    /**
     * Creates the cache folder.
     */
    public static void preload(String dir) {
        new File(dir).mkdirs();
    }
}
