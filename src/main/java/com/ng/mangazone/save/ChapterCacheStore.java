/*
 * Stores both counts as AppPreferences ints under keys built from the ids, for example
 * chapter_total_12_34 for manga 12, section 34.
 */
package com.ng.mangazone.save;

/**
 * Page counts of a cached chapter: all its pages and those already cached.
 */
public class ChapterCacheStore {

    public static void saveTotal(int mangaId, int sectionId, int total) {
        AppPreferences.setInt("chapter_total_" + mangaId + "_" + sectionId, total);
    }

    public static void saveCurrent(int mangaId, int sectionId, int current) {
        AppPreferences.setInt("chapter_current_" + mangaId + "_" + sectionId, current);
    }
}
