/*
 * Carries an ad place id and its batch of materials. Each material gives the HTML for AdWebView, a
 * title, impression URLs and whether the client reports impressions itself.
 */
package com.ng.mangazone.bean.read;

import java.util.List;

/** Answer of the many-platform ad request: the ad place and its materials. */
public class MangaPlatformAdBean {

	private String adplace_id;
	private List<MaterialBean> batch_ma;

	public String getAdplace_id() {
		return adplace_id;
	}

	public List<MaterialBean> getBatch_ma() {
		return batch_ma;
	}

	public static class MaterialBean {

		private String title;
		/** Impression URLs to call when shown. */
		private List<String> impr_url;
		/** 1: the client reports the impression itself. */
		private int client_report;
		/**
		 * The ad's markup; AdWebView loads such HTML as text/html in utf-8.
		 */
		private String html;

		public String getTitle() {
			return title;
		}

		public List<String> getImpr_url() {
			return impr_url;
		}

		public int getClient_report() {
			return client_report;
		}

		public String getHtml() {
			return html;
		}
	}
}
