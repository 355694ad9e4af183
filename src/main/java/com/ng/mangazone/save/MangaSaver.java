/*
 * Keeps the download library in BeanFileStore as two kinds of map: one map of rows keyed by manga
 * id, and for each manga one map of its stored chapters keyed by section id. saveManga merges
 * chapters into a manga's map, works out the manga's state from them and writes that state into
 * the row. The other methods read these maps, copy stored offline states into a sections answer,
 * or update and drop rows. Every change reads a whole map, edits it and saves it whole, so the
 * writers share the MangaSaver class lock and cannot lose each other's edits.
 */
package com.ng.mangazone.save;

import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.bean.read.GetSectionsBean;
import com.ng.mangazone.bean.read.MangaDetailBean;
import com.ng.mangazone.bean.read.MangaDownloadBean;
import com.ng.mangazone.common.download.DownloadManager;
import com.ng.mangazone.common.download.DownloadTask;
import com.ng.mangazone.entity.read.GetSectionsEntity;
import com.ng.mangazone.entity.read.MangaSectionEntity;
import com.ng.mangazone.save.cache.BeanFileStore;
import com.ng.mangazone.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The downloaded mangas: one row each for the library and the chapters stored of each.
 */
public class MangaSaver {

    /**
     * Key of the map from manga id to its row; one file holds the whole library.
     */
    private static final String ROWS = "download/mangas";

    /**
     * One key per manga, so each manga's chapters live in a file of their own (manga 42 under
     * download/sections_42) and can be dropped with one delete.
     */
    private static String sectionsKey(int mangaId) {
        return "download/sections_" + mangaId;
    }

    /**
     * Each call deserializes the file anew, so the map returned is the caller's own copy and edits
     * to it reach the store only through BeanFileStore.save. Package-visible, for readers in this
     * package.
     */
    static LinkedHashMap<Integer, MangaDownloadBean> rows() {
        return BeanFileStore.getMap(ROWS);
    }

    private static LinkedHashMap<Integer, MangaSectionEntity> sections(int mangaId) {
        return BeanFileStore.getMap(sectionsKey(mangaId));
    }

    /**
     * Adds the chapters to the manga's stored ones. The manga's state is finished (6) when every
     * stored chapter is, else that of an unfinished chapter; the download listeners hear it.
     */
    public static void saveManga(int mangaId, String mangaName, String mangaPic, List<MangaSectionEntity> mangaSections) {
        // Starts as finished and stays so when no stored chapter differs, which includes having no
        // chapters at all.
        int state = DownloadTask.STATUS_FINISHED;
        // This is the same lock the static synchronized methods below take, so the read-edit-save
        // of both maps here cannot interleave with saveMangaDetails or deleteMangas.
        synchronized (MangaSaver.class) {
            LinkedHashMap<Integer, MangaSectionEntity> stored = sections(mangaId);
            for (MangaSectionEntity section : mangaSections) {
                // A chapter that is already stored is replaced but keeps its place in the
                // LinkedHashMap order; new chapters go to the end.
                stored.put(section.getSectionId(), section);
            }
            BeanFileStore.save(stored, sectionsKey(mangaId));
            // Checks every stored chapter, not just the new ones. When several are unfinished, the
            // last one in map order wins: states 6, 2, 3 give 3.
            for (MangaSectionEntity section : stored.values()) {
                if (section.getOfflineState() != DownloadTask.STATUS_FINISHED) {
                    state = section.getOfflineState();
                }
            }
            LinkedHashMap<Integer, MangaDownloadBean> rows = rows();
            MangaDownloadBean row = rows.get(mangaId);
            // The first save of this manga creates its row.
            if (row == null) {
                row = new MangaDownloadBean();
                row.setMangaId(mangaId);
                rows.put(mangaId, row);
            }
            row.setMangaName(mangaName);
            row.setMangaPic(mangaPic);
            row.setDownState(state);
            BeanFileStore.save(rows, ROWS);
        }
        // Sent after the lock is released, so other saver calls are not held up while the
        // listeners run.
        DownloadManager.getInstance(MyApplication.getInstance()).notifyStatusChanged(mangaId, state);
    }

    /**
     * The stored row of the manga, or null.
     */
    public static MangaDownloadBean getMangaDownload(int mangaId) {
        return rows().get(mangaId);
    }

    /**
     * The folder names of the manga's stored chapters, for FileUtils.getChapterFile.
     */
    public static List<String> getChapterPaths(int mangaId) {
        List<String> paths = new ArrayList<String>();
        // Follows stored order, which is the order in which chapters were first added.
        for (Integer sectionId : sections(mangaId).keySet()) {
            paths.add(String.valueOf(sectionId));
        }
        return paths;
    }

    /**
     * The sections answer with the stored chapters' offline states set, or null when the manga
     * has no stored chapters.
     */
    public static GetSectionsEntity getSectionsEntity(int mangaId, GetSectionsBean bean) {
        LinkedHashMap<Integer, MangaSectionEntity> stored = sections(mangaId);
        // A null result tells callers there is nothing offline to show for the manga.
        if (bean == null || stored.isEmpty()) {
            return null;
        }
        GetSectionsEntity entity = new GetSectionsEntity(bean);
        // Each of the three lists is handled on its own, and any of them may be null.
        markOffline(entity.getMangaWords(), stored);
        markOffline(entity.getMangaRolls(), stored);
        markOffline(entity.getMangaEpisode(), stored);
        return entity;
    }

    private static void markOffline(List<MangaSectionEntity> list, LinkedHashMap<Integer, MangaSectionEntity> stored) {
        if (list == null) {
            return;
        }
        for (MangaSectionEntity section : list) {
            // Only chapters found in the stored map take its state; the others keep the state the
            // entity gave them.
            MangaSectionEntity storedSection = stored.get(section.getSectionId());
            if (storedSection != null) {
                section.setOfflineState(storedSection.getOfflineState());
            }
        }
    }

    /**
     * Copies name, cover, end state, section type and hide reason onto the stored rows.
     */
    public static synchronized void saveMangaDetails(List<MangaDetailBean> details) {
        if (details == null) {
            return;
        }
        LinkedHashMap<Integer, MangaDownloadBean> rows = rows();
        for (MangaDetailBean detail : details) {
            // Details of mangas with no stored row are skipped, and no row is created here.
            MangaDownloadBean row = rows.get(detail.getMangaId());
            if (row == null) {
                continue;
            }
            // An empty name or cover leaves the stored one in place, while the three fields below
            // are copied as they come.
            if (!StringUtils.isEmpty(detail.getMangaName())) {
                row.setMangaName(detail.getMangaName());
            }
            if (!StringUtils.isEmpty(detail.getMangaCoverimageUrl())) {
                row.setMangaPic(detail.getMangaCoverimageUrl());
            }
            row.setMangaIsOver(detail.getMangaIsOver());
            row.setMangaSectionType(detail.getMangaSectionType());
            row.setMangaHideReason(detail.getMangaHideReason());
        }
        // Written once after the loop, even when no row matched.
        BeanFileStore.save(rows, ROWS);
    }

    /**
     * Deletes the stored rows and chapter lists; DownloadManager.removeManga deletes the files.
     */
    public static synchronized void deleteMangas(ArrayList<Integer> mangaIds) {
        LinkedHashMap<Integer, MangaDownloadBean> rows = rows();
        for (Integer mangaId : mangaIds) {
            // Ids that are not stored do no harm: removing an absent key and deleting an absent
            // file change nothing.
            rows.remove(mangaId);
            BeanFileStore.remove(sectionsKey(mangaId));
        }
        BeanFileStore.save(rows, ROWS);
    }
}
