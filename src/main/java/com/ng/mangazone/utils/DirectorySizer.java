/*
 * Adds up file lengths recursively and scales the byte total to the requested unit, with a text
 * form in megabytes.
 */
package com.ng.mangazone.utils;

import java.io.File;
import java.util.Locale;

/**
 * Sizes of files and folders.
 */
public class DirectorySizer {

    /**
     * The folder's size as text in megabytes, e.g. "0.00M".
     */
    public static String getSize(String dirPath) {
        return formatSize(getSize(new File(dirPath), 3));
    }

    /**
     * Size of a file or of everything in a folder, in the given unit (1 B, 2 KB, 3 MB, 4 GB).
     */
    public static double getSize(File file, int unit) {
        // Divides by 1024 to the power of unit - 1, so 5242880 bytes at unit 3 give 5242880 /
        // 1048576 = 5.0, shown as 5.00M.
        return bytes(file) / Math.pow(1024, unit - 1);
    }

    /**
     * Megabytes as text with two decimals.
     */
    public static String formatSize(double megabytes) {
        return String.format(Locale.US, "%.2fM", megabytes);
    }

    private static long bytes(File file) {
        File[] children = file.listFiles();
        // listFiles gives null for a plain file, so that file's length is taken; a missing path
        // has length 0.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += bytes(child);
        }
        return size;
    }
}
