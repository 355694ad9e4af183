/*
 * Holds one genre page answer: mangas are the page's results, while tags and categorys feed the
 * filter panel. Every class here is Serializable with a fixed version id, so the whole answer can
 * be serialized as one object.
 */
package com.ng.mangazone.bean.discover;

import java.io.Serializable;
import java.util.List;

/**
 * Genre page answer: a page of manga plus the genre tags and categories.
 * Index 0 of tags and categories is "all"; selected is the panel's own flag.
 */
public class AllGetCategoryBean implements Serializable {

	private static final long serialVersionUID = -4835893540861199516L;
	private String version;
	private List<Manga> mangas;
	private List<Tag> tags;
	private List<Category> categorys;

	public String getVersion() {
		return version;
	}

	public List<Manga> getMangas() {
		return mangas;
	}

	public List<Tag> getTags() {
		return tags;
	}

	public List<Category> getCategorys() {
		return categorys;
	}

	/**
	 * Has the same three fields as LatestBean.Manga but is a separate type, so lists of the two
	 * cannot be mixed.
	 */
	public static class Manga implements Serializable {

		private static final long serialVersionUID = -7854755220409072327L;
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

	public static class Tag implements Serializable {

		private static final long serialVersionUID = 6227512965389087206L;
		private int tagId;
		private String tagName;
		private boolean selected;

		public int getTagId() {
			return tagId;
		}

		public String getTagName() {
			return tagName;
		}

		public boolean isSelected() {
			return selected;
		}

		/**
		 * Selection is stored on each bean and nothing here limits it to one entry, so a
		 * single-choice panel must clear the previous one itself.
		 */
		public void setSelected(boolean selected) {
			this.selected = selected;
		}
	}

	public static class Category implements Serializable {

		private static final long serialVersionUID = -6836568814906268357L;
		private int categoryId;
		private String categoryName;
		private boolean selected;

		public int getCategoryId() {
			return categoryId;
		}

		public String getCategoryName() {
			return categoryName;
		}

		public boolean isSelected() {
			return selected;
		}

		/**
		 * As with Tag, clearing other selected categories is left to the caller.
		 */
		public void setSelected(boolean selected) {
			this.selected = selected;
		}
	}
}
