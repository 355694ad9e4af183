/*
 * A chapter as the reader keeps it, filled only through setters. It holds the ids of the manga,
 * the chapter and its previous and next chapters, the names, the host list and host key, the page
 * image URLs and the page sizes in inciseInfo. Being Serializable along with its nested
 * MHRImageInciseBean, the whole chapter can be stored as one object.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;
import java.util.ArrayList;

/** A chapter as the reader keeps it: neighbours, names, image URLs and page sizes. */
public class ReadChapterBean implements Serializable {

	private static final long serialVersionUID = -2426196289883116567L;
	private int mangaId;
	private int previousId;
	private int nextId;
	private int mangaSectionId;
	private String mangaName;
	private String mangaSectionName;
	private String mangaSectionTitle;
	private ArrayList<String> hostList;
	private String hostKey;
	private ArrayList<MHRImageInciseBean> inciseInfo;
	private ArrayList<String> mangaSectionImages;

	public void setMangaId(int mangaId) {
		this.mangaId = mangaId;
	}

	public void setPreviousId(int previousId) {
		this.previousId = previousId;
	}

	public void setNextId(int nextId) {
		this.nextId = nextId;
	}

	public void setMangaSectionId(int mangaSectionId) {
		this.mangaSectionId = mangaSectionId;
	}

	public void setMangaName(String mangaName) {
		this.mangaName = mangaName;
	}

	public void setMangaSectionName(String mangaSectionName) {
		this.mangaSectionName = mangaSectionName;
	}

	public void setMangaSectionTitle(String mangaSectionTitle) {
		this.mangaSectionTitle = mangaSectionTitle;
	}

	/**
	 * Stores the list itself, so later changes to the caller's list show up in this bean.
	 */
	public void setHostList(ArrayList<String> hostList) {
		this.hostList = hostList;
	}

	public void setHostKey(String hostKey) {
		this.hostKey = hostKey;
	}

	public void setInciseInfo(ArrayList<MHRImageInciseBean> inciseInfo) {
		this.inciseInfo = inciseInfo;
	}

	public void setMangaSectionImages(ArrayList<String> mangaSectionImages) {
		this.mangaSectionImages = mangaSectionImages;
	}
}
