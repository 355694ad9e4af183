/*
 * Offers setters only: the page sizes are filled in here and travel with ReadChapterBean's
 * inciseInfo list when it is serialized.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/** Size of one page image of a chapter. */
public class MHRImageInciseBean implements Serializable {

	private static final long serialVersionUID = -8129392514662655251L;
	private int width;
	private int height;

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
