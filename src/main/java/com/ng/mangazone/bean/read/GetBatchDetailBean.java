/*
 * Carries two lists side by side, manga details and text-book details, each read back only through
 * its getter.
 */
package com.ng.mangazone.bean.read;

import java.util.List;

/** Details of many downloaded manga and books in one answer. */
public class GetBatchDetailBean {

	private List<MangaDetailBean> mangas;
	private List<TxtDetailBean> books;

	public List<MangaDetailBean> getMangas() {
		return mangas;
	}

	public List<TxtDetailBean> getBooks() {
		return books;
	}
}
