/*
 * Builds the chapter screen's data from a GetDetailBean. The constructor keeps the bean's section
 * type and takes the three chapter lists through a GetSectionsEntity made from the same detail.
 * The lists can be replaced afterwards through their setters.
 */
package com.ng.mangazone.entity.read;

import com.ng.mangazone.bean.read.GetDetailBean;
import com.ng.mangazone.bean.read.GetSectionsBean;

import java.io.Serializable;
import java.util.List;

/** A manga's detail with its chapter lists, as the chapter screen shows it. */
public class GetDetailEntity implements Serializable {

	/**
	 * Kept fixed so stored copies still read back after compatible changes such as an added field,
	 * which then reads as its default value.
	 */
	private static final long serialVersionUID = -8289039494384354130L;
	/** 2 and 3 are restricted; their list is kept as it is. */
	private int mangaSectionType;
	private List<MangaSectionEntity> mangaWords;
	private List<MangaSectionEntity> mangaRolls;
	private List<MangaSectionEntity> mangaEpisode;
	private boolean mangaWordFirstReverse;
	private boolean mangaRollsFirstReverse;
	private boolean mangaEpisodeFirstReverse;
	private GetSectionsBean sectionsBean;

	/**
	 * A null detail throws NullPointerException on the first line. No copy of the lists is made
	 * here; they are the ones GetSectionsEntity returns.
	 */
	public GetDetailEntity(GetDetailBean detail) {
		// Fixed at construction, since there is no setter for it.
		this.mangaSectionType = detail.getMangaSectionType();
		GetSectionsEntity sections = new GetSectionsEntity(detail);
		mangaWords = sections.getMangaWords();
		mangaRolls = sections.getMangaRolls();
		mangaEpisode = sections.getMangaEpisode();
	}

	public int getMangaSectionType() {
		return mangaSectionType;
	}

	public List<MangaSectionEntity> getMangaWords() {
		return mangaWords;
	}

	public void setMangaWords(List<MangaSectionEntity> mangaWords) {
		this.mangaWords = mangaWords;
	}

	public List<MangaSectionEntity> getMangaRolls() {
		return mangaRolls;
	}

	public void setMangaRolls(List<MangaSectionEntity> mangaRolls) {
		this.mangaRolls = mangaRolls;
	}

	public List<MangaSectionEntity> getMangaEpisode() {
		return mangaEpisode;
	}

	public void setMangaEpisode(List<MangaSectionEntity> mangaEpisode) {
		this.mangaEpisode = mangaEpisode;
	}

	public void setMangaWordFirstReverse(boolean mangaWordFirstReverse) {
		this.mangaWordFirstReverse = mangaWordFirstReverse;
	}

	public void setMangaRollsFirstReverse(boolean mangaRollsFirstReverse) {
		this.mangaRollsFirstReverse = mangaRollsFirstReverse;
	}

	public void setMangaEpisodeFirstReverse(boolean mangaEpisodeFirstReverse) {
		this.mangaEpisodeFirstReverse = mangaEpisodeFirstReverse;
	}

	public void setSectionsBean(GetSectionsBean sectionsBean) {
		this.sectionsBean = sectionsBean;
	}
}
