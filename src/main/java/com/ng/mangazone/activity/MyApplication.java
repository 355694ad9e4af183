/*
 * Process-wide setup and shared state. onCreate stores the single Application object in a static
 * field, initialises AppConfig and the universal image loader with its default configuration, and
 * then keeps that loader's memory cache. Static readers such as getScreenWidth go through
 * instance, so they work only after onCreate has run.
 */
package com.ng.mangazone.activity;

import android.app.Application;

import com.ng.mangazone.bean.account.AccountGlobalConfigBean;
import com.ng.mangazone.config.AppConfig;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApplication extends Application {
    private static MyApplication instance;

    /** Global config from the server, set by MainActivity (cached copy first, then the answer). */
    public static AccountGlobalConfigBean accountConfig;

    /** Image loader's memory cache, emptied by "clear cache". */
    public MemoryCache memoryCache;

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Screen width in px.
     */
    public static int getScreenWidth() {
        return instance.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppConfig.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Read after init because the cache belongs to the configured loader.
        memoryCache = ImageLoader.getInstance().getMemoryCache();
    }
}
