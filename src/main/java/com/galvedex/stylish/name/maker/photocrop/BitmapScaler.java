package com.galvedex.stylish.name.maker.photocrop;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class BitmapScaler {

    /**
     * Plain display options; cache turns the memory and disk caches on.
     */
    public static DisplayImageOptions getDisplayImageOptions(boolean cache) {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(cache)
                .cacheOnDisk(cache)
                .build();
    }
}
