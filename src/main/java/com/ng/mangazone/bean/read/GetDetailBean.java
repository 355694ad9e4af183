package com.ng.mangazone.bean.read;

import java.io.Serializable;

/** A manga's detail; DetailActivity keeps it under "detailactivity_mangadetail" + id. */
public class GetDetailBean implements Serializable {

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
