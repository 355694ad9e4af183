/*
 * Holds one page of the data LatestAdapter draws: mangas, each with an id, a name and a cover URL.
 */
package com.ng.mangazone.bean.discover;

import java.io.Serializable;
import java.util.List;

/** A page of the latest updated manga. */
public class LatestBean implements Serializable {

	private static final long serialVersionUID = -3402642419936913332L;
	/**
	 * Can be given to LatestAdapter as is; the adapter keeps this same list and clears it in
	 * place.
	 */
	private List<Manga> mangas;

	public List<Manga> getMangas() {
		return mangas;
	}

	public static class Manga implements Serializable {

		private static final long serialVersionUID = -2753489974359731169L;
		private int mangaId;
		private String mangaName;
		private String mangaCoverimageUrl;

		public int getMangaId() {
			return mangaId;
		}

		public String getMangaName() {
			return mangaName;
		}

		public String getMangaCoverimageUrl() {
			return mangaCoverimageUrl;
		}
	}
}
