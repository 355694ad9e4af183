/*
 * Walks MangaSaver's manga rows and checks each chapter path's file on disk. The rows with none
 * left are deleted in one MangaSaver.deleteMangas call.
 */
package com.ng.mangazone.save;

import com.ng.mangazone.bean.read.MangaDownloadBean;
import com.ng.mangazone.common.FileUtils;

import java.util.ArrayList;

/**
 * Part of clearing the cache: drops the stored manga downloads none of whose chapter folders is
 * left.
 */
public class DownloadCleaner {

    public static void clear() {
        ArrayList<Integer> gone = new ArrayList<Integer>();
        for (MangaDownloadBean row : MangaSaver.rows().values()) {
            boolean kept = false;
            for (String path : MangaSaver.getChapterPaths(row.getMangaId())) {
                // |= evaluates every exists(). A manga with no chapter paths stays unkept and is
                // deleted.
                kept |= FileUtils.getChapterFile(path, row.getMangaId()).exists();
            }
            if (!kept) {
                gone.add(row.getMangaId());
            }
        }
        MangaSaver.deleteMangas(gone);
    }
}
