/*
 * Adds a manga's name and section type to the inherited chapter lists and paid section ids;
 * neither new field has a setter.
 */
package com.ng.mangazone.bean.read;

/** A manga's detail with its chapter lists; DetailActivity keeps it under "detailactivity_mangadetail" + id. */
public class GetDetailBean extends GetSectionsBean {

	private static final long serialVersionUID = 5120500883860197981L;
	private String mangaName;
	private int mangaSectionType;

	public String getMangaName() {
		return mangaName;
	}

	public int getMangaSectionType() {
		return mangaSectionType;
	}
}
