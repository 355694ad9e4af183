/*
 * Keeps book download rows as one LinkedHashMap stored in BeanFileStore under download/books; each
 * change reads the map, edits it and saves it whole. The download list joins MangaSaver's rows
 * with these, each group in its map's order.
 */
package com.ng.mangazone.save;

import com.ng.mangazone.bean.read.MangaDownloadBean;
import com.ng.mangazone.bean.read.TxtDetailBean;
import com.ng.mangazone.save.cache.BeanFileStore;
import com.ng.mangazone.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The downloaded books (offline type 1), and the whole download list of the library.
 */
public class BookSaver {

    private static final String ROWS = "download/books";

    private static LinkedHashMap<Integer, MangaDownloadBean> rows() {
        return BeanFileStore.getMap(ROWS);
    }

    /**
     * The stored manga rows, then the book rows.
     */
    public static ArrayList<MangaDownloadBean> getDownloadList() {
        ArrayList<MangaDownloadBean> list = new ArrayList<MangaDownloadBean>(MangaSaver.rows().values());
        list.addAll(rows().values());
        return list;
    }

    /**
     * Copies name, cover and end state onto the stored book rows.
     */
    public static synchronized void saveBookDetails(List<TxtDetailBean> details) {
        if (details == null) {
            return;
        }
        LinkedHashMap<Integer, MangaDownloadBean> rows = rows();
        for (TxtDetailBean detail : details) {
            MangaDownloadBean row = rows.get(detail.getBookId());
            // Details for books with no stored row are skipped, not added.
            if (row == null) {
                continue;
            }
            // An empty name or cover from the server keeps the stored one, while the end state is
            // always copied.
            if (!StringUtils.isEmpty(detail.getBookName())) {
                row.setMangaName(detail.getBookName());
            }
            if (!StringUtils.isEmpty(detail.getBookCoverimageUrl())) {
                row.setMangaPic(detail.getBookCoverimageUrl());
            }
            row.setMangaIsOver(detail.getBookIsOver());
        }
        // One save after the loop, also when nothing changed.
        BeanFileStore.save(rows, ROWS);
    }

    /**
     * Static synchronized, so this method and saveBookDetails don't interleave their
     * read-edit-save. Ids with no row are ignored, and a null list throws NullPointerException.
     */
    public static synchronized void deleteBooks(ArrayList<Integer> bookIds) {
        LinkedHashMap<Integer, MangaDownloadBean> rows = rows();
        for (Integer bookId : bookIds) {
            rows.remove(bookId);
        }
        BeanFileStore.save(rows, ROWS);
    }
}
