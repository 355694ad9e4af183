/*
 * Both methods call the shared Universal Image Loader instance, which must be initialised first.
 * The plain load uses its default options; the rounded load builds its own.
 */
package com.ng.mangazone.configuration;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Loads image URLs into views through Universal Image Loader (set up in MyApplication).
 */
public class ImageLoader {

    public void loadImage(Context context, String url, ImageView imageView) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView);
    }

    /**
     * Loads the image with rounded corners; radius is in dp.
     */
    public void loadRoundedImage(Context context, String url, ImageView imageView, int radius) {
        // Example: radius 8 at density 3 gives 24 px, cut to an int.
        int radiusPx = (int) (radius * context.getResources().getDisplayMetrics().density);
        // Rounded loads cache in memory and on disk whatever the defaults say.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(radiusPx)).build();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
