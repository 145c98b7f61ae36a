/*
 * Declares the ImageEmbeddingDao accessor, a volatile static slot for a shared instance, and a
 * static final D_2 constant.
 */
package com.zenmero.smartscan.data.images;

import S1.D_2;
import S1.w;

import imagedata.ImageEmbeddingDao;

public abstract class ImageEmbeddingDatabase extends w {
    public abstract ImageEmbeddingDao imageEmbeddingDao();

    public static volatile ImageEmbeddingDatabase instance;
    
    public static final D_2 migration = new D_2(23);
}
