/*
 * Holds the words, rolls and episode chapter lists read from a GetSectionsBean, taken once in the
 * constructor and only read afterwards.
 */
package com.ng.mangazone.entity.read;

import com.ng.mangazone.bean.read.GetSectionsBean;

import java.util.List;

/** The chapter lists of a GetSectionsBean as section entities. */
public class GetSectionsEntity {

	private List<MangaSectionEntity> mangaWords;
	private List<MangaSectionEntity> mangaRolls;
	private List<MangaSectionEntity> mangaEpisode;

	/**
	 * A null bean throws NullPointerException; a null list stays null.
	 */
	public GetSectionsEntity(GetSectionsBean bean) {
		mangaWords = bean.getMangaWords();
		mangaRolls = bean.getMangaRolls();
		mangaEpisode = bean.getMangaEpisode();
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
