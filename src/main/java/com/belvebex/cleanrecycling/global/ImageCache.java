/*
 * Lazily builds one shared ImageLoader and returns it on every call. The loader uses the
 * application context, the directory from StorageUtil.getDirOne and a 0.6f argument. The first
 * call needs MyApplication.onCreate to have run, because it reads getInstance().
 */
package com.belvebex.cleanrecycling.global;

import com.belvebex.cleanrecycling.util2.StorageUtil;

public class ImageCache {
    private static com.bitmap.loader.ImageLoader imageCache = null;

    public static com.bitmap.loader.ImageLoader getImageCache() {
        if (null == imageCache) {
            imageCache = new com.bitmap.loader.ImageLoader(MyApplication.getInstance().getApplicationContext(), StorageUtil.getDirOne(MyApplication.getInstance().getApplicationContext()), 0.6f);
        }
        return imageCache;
    }
}
