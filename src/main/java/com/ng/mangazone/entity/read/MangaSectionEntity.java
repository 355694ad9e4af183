/*
 * A serializable chapter record holding id, name, title, image, download state and sort order as
 * plain fields.
 */
package com.ng.mangazone.entity.read;

import java.io.Serializable;

/** One chapter (section) of a manga as the app stores and lists it. */
public class MangaSectionEntity implements Serializable {

	/**
	 * Kept fixed so copies serialized before a compatible change, such as an added field, still
	 * read back. Renaming a field or changing its type breaks that.
	 */
	private static final long serialVersionUID = -5221777674735605889L;
	private int sectionId;
	private String sectionName;
	private String sectionTitle;
	private String imageUrl;
	/** Download state; 6 is finished. */
	private int offlineState;
	private int sectionSort;

	public int getSectionId() {
		return sectionId;
	}

	public void setSectionId(int sectionId) {
		this.sectionId = sectionId;
	}

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public String getSectionTitle() {
		return sectionTitle;
	}

	public void setSectionTitle(String sectionTitle) {
		this.sectionTitle = sectionTitle;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getOfflineState() {
		return offlineState;
	}

	public void setOfflineState(int offlineState) {
		this.offlineState = offlineState;
	}

	public void setSectionSort(int sectionSort) {
		this.sectionSort = sectionSort;
	}
}
