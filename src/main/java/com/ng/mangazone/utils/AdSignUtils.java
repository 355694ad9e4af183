/*
 * Sets the visibility of an ad's mark view from the isShowAdSign flag and loads the mark image
 * through the given ImageLoader.
 */
package com.ng.mangazone.utils;

import android.view.View;

import com.ng.mangazone.common.view.RecycledImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AdSignUtils {

    /**
     * Shows the "ad" mark with its image when isShowAdSign is 1, hides it otherwise.
     */
    public static void showAdSign(RecycledImageView view, int isShowAdSign, String adSignUrl, ImageLoader imageLoader) {
        if (view == null) {
            return;
        }
        if (isShowAdSign != 1) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        // With an empty URL the view is shown but no image is requested, so it keeps whatever it
        // held before.
        if (!StringUtils.isEmpty(adSignUrl)) {
            imageLoader.displayImage(adSignUrl, view);
        }
    }
}
