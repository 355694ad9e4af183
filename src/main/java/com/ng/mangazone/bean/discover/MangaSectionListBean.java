/*
 * Holds the manga of one section's full list, each with an id, a name, a completion flag, the
 * newest chapter text and a cover URL; unlike the feed beans it is not Serializable.
 */
package com.ng.mangazone.bean.discover;

import java.util.List;

/** The full manga list of one for-you section. */
public class MangaSectionListBean {

	private List<Manga> mangas;

	public List<Manga> getMangas() {
		return mangas;
	}

	/**
	 * A separate type from ForUBeanMangaSection.Items, with fewer fields: no author, blurb or
	 * tags.
	 */
	public static class Manga {

		private int mangaId;
		private String mangaName;
		/** 1 is completed. */
		private int mangaIsOver;
		private String mangaNewestContent;
		private String mangaCoverimageUrl;

		public int getMangaId() {
			return mangaId;
		}

		public String getMangaName() {
			return mangaName;
		}

		public int getMangaIsOver() {
			return mangaIsOver;
		}

		public String getMangaNewestContent() {
			return mangaNewestContent;
		}

		public String getMangaCoverimageUrl() {
			return mangaCoverimageUrl;
		}
	}
}
