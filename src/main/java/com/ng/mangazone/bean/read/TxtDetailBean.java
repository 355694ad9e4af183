/*
 * Read-only detail of one text book in a batch answer; bookId is the id a text-book download row
 * keeps in its mangaId field.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/** Detail of one text book in a batch answer. */
public class TxtDetailBean implements Serializable {

	private static final long serialVersionUID = 9107611741605449840L;
	private int bookId;
	private String bookName;
	private String bookCoverimageUrl;
	private int bookIsOver;

	public int getBookId() {
		return bookId;
	}

	public String getBookName() {
		return bookName;
	}

	public String getBookCoverimageUrl() {
		return bookCoverimageUrl;
	}

	public int getBookIsOver() {
		return bookIsOver;
	}
}
