/*
 * A for-you feed row: an int type, a section id and five section slots, all plain fields set after
 * construction with no checks between them. Nothing ties type to the slots, so whoever builds a
 * row must fill the slot its type names. The other slots stay null, and id stays 0 when never set.
 */
package com.ng.mangazone.entity.discover;

import com.ng.mangazone.bean.discover.ForUBeanBookListSection;
import com.ng.mangazone.bean.discover.ForUBeanMangaSection;
import com.ng.mangazone.bean.discover.ForUBeanRankSection;
import com.ng.mangazone.bean.discover.ForUBeanTopicSection;

/**
 * One row of the for-you feed. type: 0 banner, 101 one-column, 102 two-column, 103
 * three-column and 113 one-plus-three manga rows, 2 topic, 3 rank, 4 book list, 10 footer.
 */
public class FouUSectionsEntity {

	/**
	 * Plain int with no range check; a value outside the listed codes is stored as given.
	 */
	private int type;
	/** The section id, sent to the "more" screens. */
	private int id;
	/**
	 * Only the banner slot holds an app-side entity; the other four hold server beans directly.
	 */
	private ForUEntityBannerSection bannerSection;
	private ForUBeanMangaSection mangaSection;
	private ForUBeanTopicSection topicSection;
	private ForUBeanRankSection rankSection;
	private ForUBeanBookListSection bookListSection;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public ForUEntityBannerSection getBannerSection() {
		return bannerSection;
	}

	public void setBannerSection(ForUEntityBannerSection bannerSection) {
		this.bannerSection = bannerSection;
	}

	public ForUBeanMangaSection getMangaSection() {
		return mangaSection;
	}

	public void setMangaSection(ForUBeanMangaSection mangaSection) {
		this.mangaSection = mangaSection;
	}

	public ForUBeanTopicSection getTopicSection() {
		return topicSection;
	}

	public void setTopicSection(ForUBeanTopicSection topicSection) {
		this.topicSection = topicSection;
	}

	public ForUBeanRankSection getRankSection() {
		return rankSection;
	}

	public void setRankSection(ForUBeanRankSection rankSection) {
		this.rankSection = rankSection;
	}

	public ForUBeanBookListSection getBookListSection() {
		return bookListSection;
	}

	public void setBookListSection(ForUBeanBookListSection bookListSection) {
		this.bookListSection = bookListSection;
	}
}
