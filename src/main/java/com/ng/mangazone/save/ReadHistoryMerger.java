/*
 * Holds each user's read history as one BeanFileStore map from manga id to entry and merges new
 * entries into it: merge adds one entry, and mergeUserData folds in another user's whole map. Both
 * go through put, which keeps the later read unless told to overwrite. Both are synchronized, so
 * their load-edit-save runs cannot overlap.
 */
package com.ng.mangazone.save;

import com.ng.mangazone.entity.read.ReadhistoryInfoEntity;
import com.ng.mangazone.save.cache.BeanFileStore;

import java.util.LinkedHashMap;

/**
 * Read history per user, one entry a manga, kept in the user's folder of BeanFileStore.
 */
public class ReadHistoryMerger {

    private static String key(int userId) {
        return "user/" + userId + "/readhistory";
    }

    private static LinkedHashMap<Integer, ReadhistoryInfoEntity> load(int userId) {
        return BeanFileStore.getMap(key(userId));
    }

    /**
     * Stores the entry for its manga. Without overwrite, a stored entry read later is kept.
     */
    public static synchronized void merge(ReadhistoryInfoEntity entity, int userId, boolean overwrite) {
        LinkedHashMap<Integer, ReadhistoryInfoEntity> history = load(userId);
        put(history, entity, overwrite);
        BeanFileStore.save(history, key(userId));
    }

    public static ReadhistoryInfoEntity getReadHistory(int userId, int mangaId) {
        return load(userId).get(mangaId);
    }

    /**
     * Merges one user's history into another's; per manga the later read wins.
     */
    public static synchronized void mergeUserData(int oldUserId, int newUserId) {
        LinkedHashMap<Integer, ReadhistoryInfoEntity> history = load(newUserId);
        for (ReadhistoryInfoEntity entity : load(oldUserId).values()) {
            // The old user's map is read but left as it is.
            put(history, entity, false);
        }
        BeanFileStore.save(history, key(newUserId));
    }

    private static void put(LinkedHashMap<Integer, ReadhistoryInfoEntity> history, ReadhistoryInfoEntity entity, boolean overwrite) {
        ReadhistoryInfoEntity stored = history.get(entity.getMangaId());
        // Ties go to the new entry: a stored time of 100 and a new one of 100 replace, while a
        // stored 100 and a new 90 keep the stored entry.
        if (overwrite || stored == null || readTime(stored) <= readTime(entity)) {
            history.put(entity.getMangaId(), entity);
        }
    }

    private static long readTime(ReadhistoryInfoEntity entity) {
        try {
            // lastUpdatetime is parsed as a number. An unreadable one counts as 0, so it loses to
            // any readable time above zero.
            return Long.parseLong(entity.getLastUpdatetime());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
