/*
 * A serializable reading position of a manga: the manga and section, the page fields, and the last
 * read time as text.
 */
package com.ng.mangazone.entity.read;

import java.io.Serializable;

/** Where the user stopped reading a manga. */
public class ReadhistoryInfoEntity implements Serializable {

	/**
	 * Kept fixed so stored history written before a compatible change, such as an added field,
	 * still deserializes.
	 */
	private static final long serialVersionUID = -7323396204680154558L;
	private int mangaId;
	private String mangaName;
	private int sectionId;
	private String sectionName;
	private String sectionTitle;
	private int sectionPage;
	private int sectionApppage;
	private int clippage;
	/** Millis of the last read, as text. */
	private String lastUpdatetime;

	public int getMangaId() {
		return mangaId;
	}

	public void setMangaId(int mangaId) {
		this.mangaId = mangaId;
	}

	public void setMangaName(String mangaName) {
		this.mangaName = mangaName;
	}

	public int getSectionId() {
		return sectionId;
	}

	public void setSectionId(int sectionId) {
		this.sectionId = sectionId;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public void setSectionTitle(String sectionTitle) {
		this.sectionTitle = sectionTitle;
	}

	public void setSectionPage(int sectionPage) {
		this.sectionPage = sectionPage;
	}

	public void setSectionApppage(int sectionApppage) {
		this.sectionApppage = sectionApppage;
	}

	public void setClippage(int clippage) {
		this.clippage = clippage;
	}

	/**
	 * Returned as stored text. Two such values compare correctly as strings only when they have
	 * the same digit count: numerically 999 is less than 1000, but "999" sorts after "1000".
	 */
	public String getLastUpdatetime() {
		return lastUpdatetime;
	}

	public void setLastUpdatetime(String lastUpdatetime) {
		this.lastUpdatetime = lastUpdatetime;
	}
}
