/*
 * Backs VideoEmbeddingDatabase with the video_embeddings table and an open helper built from the
 * caller's config. It also hands out one VideoEmbeddingDao per instance, created on first request.
 */
package com.zenmero.smartscan.data.videos;

import H1.k_2;

import S1.i_2;
import S1.r_2;

import V3.h_2;

import W1.b_2;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import videodata.VideoEmbeddingDao;

public final class VideoEmbeddingDatabase_Impl extends VideoEmbeddingDatabase {
    public volatile VideoEmbeddingDao videoEmbeddingDao;

    /**
     * Names video_embeddings as the sole table, with two empty maps.
     */
    @Override
    public final r_2 e() {
        return new r_2(this, new HashMap(0), new HashMap(0), "video_embeddings");
    }

    @Override
    public final b_2 f(i_2 config) {
        // Delegate number 6 ends the sibling series, which starts at 1 in the image database.
        k_2 openHelper = new k_2(config, new delegates.OpenHelperDelegate(this, 6), "f99eb4b2d8df23b41c6c22c2931555e6", "be4ee5e81fcb318b01df3079714e8ecb");
        Context context = config.a;
        y3.i_2.f(context, "context");
        h_2 configuration = new h_2(context, config.b, openHelper, false, false);
        // As in every sibling, the configuration carries two false flags, and config.c produces
        // the returned handle.
        return config.c.f(configuration);
    }

    @Override
    public final List g(LinkedHashMap map) {
        return new ArrayList();
    }

    /**
     * Returns a fresh empty set on each call.
     */
    @Override
    public final Set i() {
        return new HashSet();
    }

    @Override
    public final Map j() {
        HashMap map = new HashMap();
        map.put(VideoEmbeddingDao.class, Collections.emptyList());
        return map;
    }

    /**
     * The fast path reads the volatile field without locking. On a miss, synchronized(this)
     * rechecks it, so racing first calls share one VideoEmbeddingDao.
     */
    @Override
    public final VideoEmbeddingDao videoEmbeddingDao() {
        VideoEmbeddingDao dao;
        if (this.videoEmbeddingDao != null) {
            return this.videoEmbeddingDao;
        }
        synchronized (this) {
            if (this.videoEmbeddingDao == null) {
                this.videoEmbeddingDao = new VideoEmbeddingDao(this);
            }
            dao = this.videoEmbeddingDao;
        }
        return dao;
    }
}
