/*
 * Declares the VideoEmbeddingDao accessor and a volatile static instance slot. Unlike in its
 * siblings, the static migration field is a VideoEmbeddingDatabaseCompanion rather than a D_2.
 */
package com.zenmero.smartscan.data.videos;

import S1.w;

import videodata.VideoEmbeddingDao;
import videodata.VideoEmbeddingDatabaseCompanion;

public abstract class VideoEmbeddingDatabase extends w {
    public abstract VideoEmbeddingDao videoEmbeddingDao();

    public static volatile VideoEmbeddingDatabase instance;
    
    public static final VideoEmbeddingDatabaseCompanion migration = new VideoEmbeddingDatabaseCompanion();
}
