/*
 * Holds the state DSectionListView reads when it builds the chapter list: the detail entity with
 * its chapter lists, the section last read, the list order and whether to mark that section. The
 * setters only store values; nothing is redrawn until the view's refresh runs.
 */
package com.ng.mangazone.common;

import com.ng.mangazone.base.Descriptor;
import com.ng.mangazone.entity.read.GetDetailEntity;
import com.ng.mangazone.entity.read.ReadhistoryInfoEntity;

/**
 * What DSectionListView shows: a manga's chapter lists, its read history and the list order.
 */
public class SectionDescriptor extends Descriptor {

    private int mangaId;
    private GetDetailEntity detailEntity;
    private boolean newWork;
    /**
     * -1 means no section has been read, so it matches no chapter unless one has id -1.
     */
    private int hadReadSectionId = -1;
    private ReadhistoryInfoEntity readHistory;
    /**
     * 1 keeps the stored chapter order; any other value makes the view reverse it.
     */
    private int order = 1;
    /**
     * Either this flag or the view's own hasHistory turns on the last-read mark.
     */
    private boolean hasLastRead;

    public int getMangaId() {
        return mangaId;
    }

    public void setMangaId(int mangaId) {
        this.mangaId = mangaId;
    }

    public GetDetailEntity getDetailEntity() {
        return detailEntity;
    }

    public void setDetailEntity(GetDetailEntity detailEntity) {
        this.detailEntity = detailEntity;
    }

    public boolean isNewWork() {
        return newWork;
    }

    public void setNewWork(boolean newWork) {
        this.newWork = newWork;
    }

    public int getHadReadSectionId() {
        return hadReadSectionId;
    }

    public void setHadReadSectionId(int hadReadSectionId) {
        this.hadReadSectionId = hadReadSectionId;
    }

    public ReadhistoryInfoEntity getReadHistory() {
        return readHistory;
    }

    public void setReadHistory(ReadhistoryInfoEntity readHistory) {
        this.readHistory = readHistory;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isHasLastRead() {
        return hasLastRead;
    }

    public void setHasLastRead(boolean hasLastRead) {
        this.hasLastRead = hasLastRead;
    }
}
