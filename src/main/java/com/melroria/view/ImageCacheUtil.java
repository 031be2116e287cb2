/*
 * Sets up the shared Universal Image Loader instance: five loader threads at below-normal
 * priority, one cached size per image in memory, and disk cache files named by an MD5 hash.
 */
package com.melroria.view;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 调用UniversalImageLoader包工具类
 *
 */
public class ImageCacheUtil {

    public static void init(Context context) {
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .threadPoolSize(5)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .build();


        // Must run before the loader is used to display images.
        ImageLoader.getInstance().init(configuration);
    }
}
