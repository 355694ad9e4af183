/*
 * Carries one page of a ranked manga listing: paging counts, an optional top-ad block, a list of
 * Manga entries and an int list-ad setting. Both nested types are inner classes, so each instance
 * needs an enclosing RankSectionListBean to be created. No method checks or derives anything. The
 * mangas getter returns the very list reference that was set, so a change made through either side
 * is seen by both, and it is null until set.
 */
package com.ng.mangazone.bean.discover;

import java.io.Serializable;
import java.util.List;

public class RankSectionListBean implements Serializable {
	
	private static final long serialVersionUID = -3247044120626874698L;

	/**
	 * limit and total are stored as given; nothing checks them against each other or against the
	 * size of mangas.
	 */
	private int limit;
	private int total;
	private TopAd topAd;
	private List<Manga> mangas;

	/**
	 * Like the other int settings here, this reads 0 until set.
	 */
	private int comicListAd;


	public int getComicListAd() {
		return comicListAd;
	}

	public int getLimit() {
		return limit;
	}

	public List<Manga> getMangas() {
		return mangas;
	}

	public TopAd getTopAd() {
		return topAd;
	}

	public int getTotal() {
		return total;
	}

	public void setComicListAd(int comicListAd) {
		this.comicListAd = comicListAd;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setMangas(List<Manga> mangas) {
		this.mangas = mangas;
	}

	public void setTopAd(TopAd topAd) {
		this.topAd = topAd;
	}

	public void setTotal(int total) {
		this.total = total;
	}



	/**
	 * Stores an int position, a single ads String and an int refresh setting exactly as given; the
	 * class does not parse or split the ads String.
	 */
	public class TopAd implements Serializable{

		private int adIndexPosition;
		private String ads;
		private int refreshIfReappear;

		public int getAdIndexPosition() {
			return adIndexPosition;
		}

		public String getAds() {
			return ads;
		}

		public int getRefreshIfReappear() {
			return refreshIfReappear;
		}

		public void setAdIndexPosition(int adIndexPosition) {
			this.adIndexPosition = adIndexPosition;
		}

		public void setAds(String ads) {
			this.ads = ads;
		}

		public void setRefreshIfReappear(int refreshIfReappear) {
			this.refreshIfReappear = refreshIfReappear;
		}
	}
	
	/**
	 * Holds one ranked entry: counters and ids are ints defaulting to 0, and the tags are held as
	 * a single String rather than as a list.
	 */
	public class Manga implements Serializable {
		
		private String mangaAuthor;
		private int mangaChange;
		private String mangaCoverimageUrl;
		private int mangaHot;
		/**
		 * Unset, this reads 0, and a reader cannot tell that apart from an id explicitly set to 0.
		 */
		private int mangaId;
		private String mangaIntro;
		private int mangaIsNewest;
		private int mangaIsOver;
		private String mangaName;
		private String mangaNewestContent;
		private int mangaNewsectionId;
		private int mangaScore;
		private String mangaTags;
		
		public String getMangaAuthor() {
			return mangaAuthor;
		}
		public void setMangaAuthor(String mangaAuthor) {
			this.mangaAuthor = mangaAuthor;
		}
		public int getMangaChange() {
			return mangaChange;
		}
		public void setMangaChange(int mangaChange) {
			this.mangaChange = mangaChange;
		}
		public String getMangaCoverimageUrl() {
			return mangaCoverimageUrl;
		}
		public void setMangaCoverimageUrl(String mangaCoverimageUrl) {
			this.mangaCoverimageUrl = mangaCoverimageUrl;
		}
		
		public int getMangaHot() {
			return mangaHot;
		}
		public void setMangaHot(int mangaHot) {
			this.mangaHot = mangaHot;
		}
		public int getMangaId() {
			return mangaId;
		}
		public void setMangaId(int mangaId) {
			this.mangaId = mangaId;
		}
		public String getMangaIntro() {
			return mangaIntro;
		}
		public void setMangaIntro(String mangaIntro) {
			this.mangaIntro = mangaIntro;
		}
		public int getMangaIsNewest() {
			return mangaIsNewest;
		}
		public void setMangaIsNewest(int mangaIsNewest) {
			this.mangaIsNewest = mangaIsNewest;
		}
		public int getMangaIsOver() {
			return mangaIsOver;
		}
		public void setMangaIsOver(int mangaIsOver) {
			this.mangaIsOver = mangaIsOver;
		}
		public String getMangaName() {
			return mangaName;
		}
		public void setMangaName(String mangaName) {
			this.mangaName = mangaName;
		}
		public String getMangaNewestContent() {
			return mangaNewestContent;
		}
		public void setMangaNewestContent(String mangaNewestContent) {
			this.mangaNewestContent = mangaNewestContent;
		}
		public int getMangaNewsectionId() {
			return mangaNewsectionId;
		}
		public void setMangaNewsectionId(int mangaNewsectionId) {
			this.mangaNewsectionId = mangaNewsectionId;
		}
		public int getMangaScore() {
			return mangaScore;
		}
		public void setMangaScore(int mangaScore) {
			this.mangaScore = mangaScore;
		}
		public String getMangaTags() {
			return mangaTags;
		}
		public void setMangaTags(String mangaTags) {
			this.mangaTags = mangaTags;
		}
		
	}
}
