/*
 * Keeps one static map from manga id to paid section ids, shared across the process.
 */
package com.ng.mangazone.manga;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The paid section ids of each manga in memory, as the last answer or saved copy gave them.
 */
public class PayedSectionManager {

    private static final Map<Integer, List<Integer>> payedLists = new HashMap<Integer, List<Integer>>();

    /**
     * Synchronized because HashMap isn't thread-safe. A later call replaces the manga's whole
     * list, and a null list is stored as null.
     */
    public static synchronized void update(List<Integer> payedList, int mangaId) {
        payedLists.put(mangaId, payedList);
    }
}
