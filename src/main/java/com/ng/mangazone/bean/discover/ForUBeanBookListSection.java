/*
 * Holds a book-list section: a title, a showMore flag, and items that are each one book list with
 * its manga covers. It is the only section type here with setItems, so code holding it can replace
 * the item list after parsing.
 */
package com.ng.mangazone.bean.discover;

import java.io.Serializable;
import java.util.List;

/** A book-list section of the for-you feed. */
public class ForUBeanBookListSection implements Serializable {

	private static final long serialVersionUID = -2477942568876182952L;
	private String title;
	private int showMore;
	private List<Items> items;

	public String getTitle() {
		return title;
	}

	public int getShowMore() {
		return showMore;
	}

	public List<Items> getItems() {
		return items;
	}

	public void setItems(List<Items> items) {
		this.items = items;
	}

	/** One book list and its manga. */
	public static class Items implements Serializable {

		private static final long serialVersionUID = 6450273185108864067L;
		private int bookListId;
		private String bookListName;
		/**
		 * Each entry keeps only a manga id and a cover URL, no name.
		 */
		private List<MangaItems> mangaItems;

		public int getBookListId() {
			return bookListId;
		}

		public String getBookListName() {
			return bookListName;
		}

		public List<MangaItems> getMangaItems() {
			return mangaItems;
		}
	}

	public static class MangaItems implements Serializable {

		private static final long serialVersionUID = -7830075149913283563L;
		private int mangaId;
		private String mangaPicimageUrl;

		public int getMangaId() {
			return mangaId;
		}

		public String getMangaPicimageUrl() {
			return mangaPicimageUrl;
		}
	}
}
