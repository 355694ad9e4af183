/*
 * Holds a topic section as a list of image items, each pairing its picture with routeUrl and
 * routeParams; unlike the other sections it has no title or showMore.
 */
package com.ng.mangazone.bean.discover;

import java.io.Serializable;
import java.util.List;

/** A topic section of the for-you feed; each item opens its route. */
public class ForUBeanTopicSection implements Serializable {

	private static final long serialVersionUID = -7656499885923088741L;
	private List<Items> items;

	public List<Items> getItems() {
		return items;
	}

	public static class Items implements Serializable {

		private static final long serialVersionUID = 2646263316941992042L;
		private String imageUrl;
		private String routeUrl;
		private String routeParams;

		public String getImageUrl() {
			return imageUrl;
		}

		public String getRouteUrl() {
			return routeUrl;
		}

		public String getRouteParams() {
			return routeParams;
		}
	}
}
