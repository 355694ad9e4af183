/*
 * One download row that merges stored download data with batch detail. Its setters take the name,
 * cover, finished flag, section type and hide reason from a detail answer, and setMangaDownladBean
 * copies the stored state. isDetailLoadSuccess and selectDelect hold screen state: whether the
 * detail has loaded, and whether the row is selected for deletion.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/**
 * One row of the download list. offlineType 0 is a manga, 1 a text book (mangaId then holds
 * the book id); downState 6 is finished.
 */
public class MangaDownloadBean implements Serializable {

	private static final long serialVersionUID = 9067450134600382957L;
	private int mangaId;
	/**
	 * 0 for a manga and 1 for a text book; with no setter, it keeps the value the row was built
	 * with.
	 */
	private int offlineType;
	/**
	 * Uses the same code as DownloadTask.STATUS_FINISHED, where 6 is finished.
	 */
	private int downState;
	private String downFileSize;
	private String mangaName;
	private String mangaPic;
	private int mangaIsOver;
	private int mangaSectionType;
	private String mangaHideReason;
	/** Set once the batch detail of this row is loaded. */
	private boolean isDetailLoadSuccess;
	/** Selected in edit mode. */
	private boolean selectDelect;

	public int getMangaId() {
		return mangaId;
	}

	public void setMangaId(int mangaId) {
		this.mangaId = mangaId;
	}

	public int getOfflineType() {
		return offlineType;
	}


	public int getDownState() {
		return downState;
	}

	public void setDownState(int downState) {
		this.downState = downState;
	}

	public String getDownFileSize() {
		return downFileSize;
	}

	public void setDownFileSize(String downFileSize) {
		this.downFileSize = downFileSize;
	}

	public String getMangaName() {
		return mangaName;
	}

	public void setMangaName(String mangaName) {
		this.mangaName = mangaName;
	}

	public String getMangaPic() {
		return mangaPic;
	}

	public void setMangaPic(String mangaPic) {
		this.mangaPic = mangaPic;
	}

	public void setMangaIsOver(int mangaIsOver) {
		this.mangaIsOver = mangaIsOver;
	}

	public int getMangaSectionType() {
		return mangaSectionType;
	}

	public void setMangaSectionType(int mangaSectionType) {
		this.mangaSectionType = mangaSectionType;
	}

	public void setMangaHideReason(String mangaHideReason) {
		this.mangaHideReason = mangaHideReason;
	}

	public boolean isDetailLoadSuccess() {
		return isDetailLoadSuccess;
	}

	public void setIsDetailLoadSuccess(boolean isDetailLoadSuccess) {
		this.isDetailLoadSuccess = isDetailLoadSuccess;
	}

	public boolean isSelectDelect() {
		return selectDelect;
	}

	public void setSelectDelect(boolean selectDelect) {
		this.selectDelect = selectDelect;
	}

	/** Takes the stored download state. */
	public void setMangaDownladBean(MangaDownloadBean stored) {
		// Only downState is copied, so name, cover, size and flags keep this row's values; a null
		// stored throws NullPointerException.
		this.downState = stored.downState;
	}
}
