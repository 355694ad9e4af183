/*
 * Pairs the last page read in an old chapter with its MangaSource; the page can be read back,
 * while the source can only be set.
 */
package com.ng.mangazone.save.oldmangazone;

/**
 * A chapter record of the old app: the page read last and its source.
 */
public class OldChapterRecord {

    private int page;
    private MangaSource source;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSource(MangaSource source) {
        this.source = source;
    }
}
