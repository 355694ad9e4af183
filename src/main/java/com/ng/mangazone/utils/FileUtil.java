/*
 * Empties a folder by recursing into each child, or deletes a single file.
 */
package com.ng.mangazone.utils;

import java.io.File;

/**
 * File deletion.
 */
public class FileUtil {

    /**
     * Deletes a file, or everything inside a folder; the folder itself stays.
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child.getPath());
                    // File.delete removes only empty folders, so a child folder is deleted after
                    // its contents; for a child that is a file, this second delete finds nothing
                    // left.
                    child.delete();
                }
            }
        } else {
            file.delete();
        }
    }
}
