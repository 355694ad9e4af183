/*
 * A plain ImageView with only the XML constructor, used as the ad mark in the banner item layout.
 */
package com.ng.mangazone.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view of the ad mark (iv_ad_tag of item_home_banner_vp).
 */
public class RecycledImageView extends ImageView {

    public RecycledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
