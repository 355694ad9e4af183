/*
 * Saves and loads one manga's paid section ids in BeanFileStore, under a key built from the user
 * token and the manga id, so each token has its own list for each manga.
 */
package com.ng.mangazone.save;

import com.ng.mangazone.save.cache.BeanFileStore;

import java.io.Serializable;
import java.util.List;

/**
 * The paid section ids of a manga, kept per user token.
 */
public class PayedSectionSaver {

    public static void save(String userToken, int mangaId, List<Integer> payedList) {
        BeanFileStore.save((Serializable) payedList, "payed/" + userToken + "/" + mangaId);
    }

    /**
     * The list saved for this token, or null.
     */
    @SuppressWarnings("unchecked")
    public static List<Integer> load(String userToken, int mangaId) {
        return (List<Integer>) BeanFileStore.get("payed/" + userToken + "/" + mangaId);
    }
}
