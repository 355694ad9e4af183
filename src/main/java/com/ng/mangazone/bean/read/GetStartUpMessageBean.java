/*
 * Holds the start-up answer: a version, a floating activity and the pop-up activities. Each
 * PopActivity pairs server limits, popLimit in all and popDayLimit a day, with client counters
 * that the setters update and that are saved with the cached copy, so a later start can weigh
 * counts against limits. Only PopActivity is Serializable, not the outer class.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;
import java.util.ArrayList;

/** Start-up message: the pop activities to show and a floating activity. */
public class GetStartUpMessageBean {

	private String version;
	private SuspensionActivity suspensionActivity;
	/**
	 * Declared as ArrayList, the getter hands out the list itself, so changes made by the caller
	 * change this bean.
	 */
	private ArrayList<PopActivity> popActivities;

	public String getVersion() {
		return version;
	}

	public SuspensionActivity getSuspensionActivity() {
		return suspensionActivity;
	}

	public ArrayList<PopActivity> getPopActivities() {
		return popActivities;
	}

	/**
	 * A start-up pop-up with its limits; the fields starting with '_' are
	 * client-side counters saved with the cached copy.
	 */
	public static class PopActivity implements Serializable {

		private static final long serialVersionUID = -7041606437420511952L;
		private int activityId;
		private String title;
		private String imageUrl;
		/** Opened on a tap, with routeParams. */
		private String routeUrl;
		private String routeParams;
		/** Most times shown in all. */
		private int popLimit;
		/** Most times shown a day. */
		private int popDayLimit;
		/**
		 * Client count of showings in all, the counterpart of popLimit.
		 */
		private int _hadPopCount;
		/**
		 * Client count of showings on the day held in _curData, the counterpart of popDayLimit.
		 */
		private int _curDataPopCount;
		/** Date of the last showing. */
		private String _curData;

		public int getActivityId() {
			return activityId;
		}

		public String getTitle() {
			return title;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public String getRouteUrl() {
			return routeUrl;
		}

		public String getRouteParams() {
			return routeParams;
		}

		public int getPopLimit() {
			return popLimit;
		}

		public int getPopDayLimit() {
			return popDayLimit;
		}

		public int get_hadPopCount() {
			return _hadPopCount;
		}

		public void set_hadPopCount(int _hadPopCount) {
			this._hadPopCount = _hadPopCount;
		}

		public int get_curDataPopCount() {
			return _curDataPopCount;
		}

		public void set_curDataPopCount(int _curDataPopCount) {
			this._curDataPopCount = _curDataPopCount;
		}

		public String get_curData() {
			return _curData;
		}

		public void set_curData(String _curData) {
			this._curData = _curData;
		}
	}

	/** Floating activity of the home screen; no member is read yet. */
	public static class SuspensionActivity {
	}
}
