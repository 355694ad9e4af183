/*
 * Builds a chapter's file under the manga's folder; an empty path gives the manga folder itself,
 * which DownloadManager.removeManga deletes.
 */
package com.ng.mangazone.common;

import com.ng.mangazone.config.AppConfig;

import java.io.File;

/**
 * Where downloads lie: AppConfig.mangaRootDir / manga id / chapter.
 */
public class FileUtils {

    public static File getChapterFile(String path, int mangaId) {
        return new File(AppConfig.mangaRootDir + File.separator + mangaId, path);
    }
}
