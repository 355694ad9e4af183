// Stand-in for Fresco's ImagePipeline: the images SimpleDraweeView shows are cached by Universal Image Loader.
package com.facebook.imagepipeline.core;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ImagePipeline {

    /** Clears Universal Image Loader's memory and disk caches, once it is set up. */
    public void clearCaches() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (imageLoader.isInited()) {
            imageLoader.clearMemoryCache();
            imageLoader.clearDiskCache();
        }
    }
}
