/*
 * Read-only own-ad answer: adImage and adTitle are what gets drawn, while adRouteUrl and
 * adRouteParams are kept apart as the tap target and its arguments, as in the topic section items.
 */
package com.ng.mangazone.bean.read;

/** The app's own ad item: image, title and the route a tap opens. */
public class GetAditemBean {

	private int adId;
	private String adTitle;
	private String adImage;
	private String adRouteUrl;
	private String adRouteParams;

	public int getAdId() {
		return adId;
	}

	public String getAdTitle() {
		return adTitle;
	}

	public String getAdImage() {
		return adImage;
	}

	public String getAdRouteUrl() {
		return adRouteUrl;
	}

	public String getAdRouteParams() {
		return adRouteParams;
	}
}
