/*
 * Uses Universal Image Loader's unlimited disk cache as a chapter folder, so a downloaded image is
 * found by its url through the cache's own file naming.
 */
package com.ng.mangazone.common.download;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;

import java.io.File;

/**
 * A chapter's image folder, its files named as Universal Image Loader's disk cache names them.
 * When cacheDir cannot be made, the reserve folder is used.
 */
public class DownloadCacheDir extends UnlimitedDiskCache {

    public DownloadCacheDir(File cacheDir, File reserveCacheDir) {
        super(cacheDir, reserveCacheDir);
    }

    /**
     * The file the image of this url has in the folder, whether it exists or not.
     */
    public File getCachedFile(String url) {
        // Callers check exists() before reading.
        return get(url);
    }
}
