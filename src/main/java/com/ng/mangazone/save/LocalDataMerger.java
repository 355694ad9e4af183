/*
 * Lists the old user's folder and copies each stored bean into the new user's folder under the
 * same file name.
 */
package com.ng.mangazone.save;

import com.ng.mangazone.save.cache.BeanFileStore;

import java.io.File;
import java.io.Serializable;

/**
 * Merges the rest of a user's local data, the files of the user's folder in BeanFileStore, into
 * another user's. Read history is merged entry by entry by ReadHistoryMerger first.
 */
public class LocalDataMerger {

    /**
     * Copies each of the old user's files that the new user lacks.
     */
    public static void mergeUserData(int oldUserId, int newUserId) {
        File[] files = BeanFileStore.getFile("user/" + oldUserId).listFiles();
        // listFiles gives null when the folder is missing or can't be read, and then nothing is
        // merged.
        if (files == null) {
            return;
        }
        for (File file : files) {
            String newKey = "user/" + newUserId + "/" + file.getName();
            Object bean = BeanFileStore.get("user/" + oldUserId + "/" + file.getName());
            // The new user's file wins: for example, user/5/x is copied to user/9/x only if
            // user/9/x doesn't exist, and a bean that reads as null is skipped.
            if (bean != null && !BeanFileStore.getFile(newKey).exists()) {
                BeanFileStore.save((Serializable) bean, newKey);
            }
        }
    }
}
