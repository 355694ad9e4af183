/*
 * Holds one manga section: a title, a showMore flag, a showType that picks the layout, and the
 * items. Items carry a cover, name, author, blurb, tags, a completion flag, the newest chapter,
 * and an optional discount tag.
 */
package com.ng.mangazone.bean.discover;

import java.io.Serializable;
import java.util.List;

/** A manga section of the for-you feed. */
public class ForUBeanMangaSection implements Serializable {

	private static final long serialVersionUID = -4383673974066171616L;
	private String title;
	/** Only 1 shows the more icon. */
	private int showMore;
	/** 0 three columns, 1 two columns, 2 one plus three, 3 one column. */
	private int showType;
	private List<Items> items;

	public String getTitle() {
		return title;
	}

	public int getShowMore() {
		return showMore;
	}

	public int getShowType() {
		return showType;
	}

	public List<Items> getItems() {
		return items;
	}

	public static class Items implements Serializable {

		private static final long serialVersionUID = 7509914955920813822L;
		private int mangaId;
		private String mangaName;
		private String mangaPicimageUrl;
		private String mangaAuthor;
		private String mangaContent;
		/** Comma separated. */
		private String mangaTags;
		private int mangaIsOver;
		private String mangaNewestContent;
		/**
		 * Null unless the answer carries a discount tag for this item.
		 */
		private MangaLogo mangaLogo;

		public int getMangaId() {
			return mangaId;
		}

		public String getMangaName() {
			return mangaName;
		}

		public String getMangaPicimageUrl() {
			return mangaPicimageUrl;
		}

		public String getMangaAuthor() {
			return mangaAuthor;
		}

		public String getMangaContent() {
			return mangaContent;
		}

		/**
		 * Returns the raw string; splitting on ',' gives the single tags, so "Action,Comedy"
		 * yields two.
		 */
		public String getMangaTags() {
			return mangaTags;
		}

		public int getMangaIsOver() {
			return mangaIsOver;
		}

		public String getMangaNewestContent() {
			return mangaNewestContent;
		}

		public MangaLogo getMangaLogo() {
			return mangaLogo;
		}
	}

	/** Discount tag of an item; color is hex without '#'. */
	public static class MangaLogo implements Serializable {

		private static final long serialVersionUID = -4992028005007549236L;
		private String color;
		private String content;

		/**
		 * The '#' must be added before parsing, so FF5500 becomes #FF5500.
		 */
		public String getColor() {
			return color;
		}

		public String getContent() {
			return content;
		}
	}
}
