package com.ng.mangazone.bean.read;

import java.io.Serializable;
import java.util.List;

/** The chapter lists of a manga (words, rolls, episodes) and the ids of the paid sections. */
public class GetSectionsBean implements Serializable {

	private static final long serialVersionUID = 285059907617675798L;
	private String mangaDetailVersion;
	private List<Integer> payedList;
	private List<Section> mangaWords;
	private List<Section> mangaRolls;
	private List<Section> mangaEpisode;

	public String getMangaDetailVersion() {
		return mangaDetailVersion;
	}

	public void setMangaDetailVersion(String mangaDetailVersion) {
		this.mangaDetailVersion = mangaDetailVersion;
	}

	public List<Integer> getPayedList() {
		return payedList;
	}

	public List<Section> getMangaWords() {
		return mangaWords;
	}

	public List<Section> getMangaRolls() {
		return mangaRolls;
	}

	public List<Section> getMangaEpisode() {
		return mangaEpisode;
	}

	public static class Section implements Serializable {

		private static final long serialVersionUID = -7673892083385704964L;
		private int sectionId;
		private String sectionName;
		private String sectionTitle;
		private int sectionSort;

		public int getSectionId() {
			return sectionId;
		}

		public String getSectionName() {
			return sectionName;
		}

		public String getSectionTitle() {
			return sectionTitle;
		}

		public int getSectionSort() {
			return sectionSort;
		}
	}
}
