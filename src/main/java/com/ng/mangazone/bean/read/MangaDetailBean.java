/*
 * Read-only detail of one manga from a batch answer. mangaSectionType and mangaHideReason match
 * fields of MangaDownloadBean, whose setters take them over.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/** Detail of one manga in a batch answer; section types 2 and 3 are restricted. */
public class MangaDetailBean implements Serializable {

	private static final long serialVersionUID = 4333457108380661942L;
	private int mangaId;
	private String mangaName;
	private String mangaCoverimageUrl;
	private int mangaIsOver;
	/**
	 * Types 2 and 3 mark a restricted manga, for which MangaActionDialog offers the detail page.
	 */
	private int mangaSectionType;
	private String mangaHideReason;

	public int getMangaId() {
		return mangaId;
	}

	public String getMangaName() {
		return mangaName;
	}

	public String getMangaCoverimageUrl() {
		return mangaCoverimageUrl;
	}

	public int getMangaIsOver() {
		return mangaIsOver;
	}

	public int getMangaSectionType() {
		return mangaSectionType;
	}

	public String getMangaHideReason() {
		return mangaHideReason;
	}
}
