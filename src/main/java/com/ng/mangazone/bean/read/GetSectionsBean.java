/*
 * Holds a manga's three chapter lists (words, rolls, episodes) and the ids of paid sections, all
 * read back through getters. Only the detail version can be changed after the object is built.
 * Because it is Serializable with a fixed serialVersionUID, whole copies can be stored and read
 * back, as GetDetailBean's are.
 */
package com.ng.mangazone.bean.read;

import com.ng.mangazone.entity.read.MangaSectionEntity;

import java.io.Serializable;
import java.util.List;

/** The chapter lists of a manga (words, rolls, episodes) and the ids of the paid sections. */
public class GetSectionsBean implements Serializable {

	private static final long serialVersionUID = 285059907617675798L;
	private String mangaDetailVersion;
	private List<Integer> payedList;
	private List<MangaSectionEntity> mangaWords;
	private List<MangaSectionEntity> mangaRolls;
	private List<MangaSectionEntity> mangaEpisode;

	public String getMangaDetailVersion() {
		return mangaDetailVersion;
	}

	/**
	 * This is the one setter here; the lists have none, so they come only from how the object is
	 * built or deserialized.
	 */
	public void setMangaDetailVersion(String mangaDetailVersion) {
		this.mangaDetailVersion = mangaDetailVersion;
	}

	public List<Integer> getPayedList() {
		return payedList;
	}

	public List<MangaSectionEntity> getMangaWords() {
		return mangaWords;
	}

	public List<MangaSectionEntity> getMangaRolls() {
		return mangaRolls;
	}

	public List<MangaSectionEntity> getMangaEpisode() {
		return mangaEpisode;
	}
}
