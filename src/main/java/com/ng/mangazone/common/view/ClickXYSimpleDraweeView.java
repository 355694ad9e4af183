/*
 * A SimpleDraweeView with only the XML constructor, so it can be inflated from layouts but not
 * built in code with one argument.
 */
package com.ng.mangazone.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Banner image (iv_ads_item of item_home_banner_vp). No caller reads a click position yet, so it
 * adds nothing to SimpleDraweeView.
 */
public class ClickXYSimpleDraweeView extends SimpleDraweeView {

    public ClickXYSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
