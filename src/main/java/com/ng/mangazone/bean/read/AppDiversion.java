/*
 * Empty Serializable type whose fixed serialVersionUID keeps stored instances readable.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/** Diversion to another app offered with a paid download; no member is read yet. */
public class AppDiversion implements Serializable {

	private static final long serialVersionUID = -5094528643158061783L;
}
