/*
 * Holds a rank section: a title, a showMore flag and the ranked items. Each item has an id, name,
 * tag string and cover. No rank number is carried; only the order of items gives the ranking.
 */
package com.ng.mangazone.bean.discover;

import java.io.Serializable;
import java.util.List;

/** A rank section of the for-you feed. */
public class ForUBeanRankSection implements Serializable {

	private static final long serialVersionUID = -2628124320442665768L;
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

	public static class Items implements Serializable {

		private static final long serialVersionUID = -7142255448760061715L;
		private int mangaId;
		private String mangaName;
		private String mangaTags;
		private String mangaPicimageUrl;

		public int getMangaId() {
			return mangaId;
		}

		public String getMangaName() {
			return mangaName;
		}

		public String getMangaTags() {
			return mangaTags;
		}

		public String getMangaPicimageUrl() {
			return mangaPicimageUrl;
		}
	}
}
