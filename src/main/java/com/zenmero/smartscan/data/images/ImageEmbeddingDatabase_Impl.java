/*
 * Backs ImageEmbeddingDatabase with the image_embeddings table and an open helper built from the
 * caller's config. It also creates one ImageEmbeddingDao on first request and reuses it after
 * that.
 */
package com.zenmero.smartscan.data.images;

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

import imagedata.ImageEmbeddingDao;

public final class ImageEmbeddingDatabase_Impl extends ImageEmbeddingDatabase {
    public volatile ImageEmbeddingDao imageEmbeddingDao;

    /**
     * Names image_embeddings as the only table, alongside two empty maps.
     */
    @Override
    public final r_2 e() {
        return new r_2(this, new HashMap(0), new HashMap(0), "image_embeddings");
    }

    @Override
    public final b_2 f(i_2 config) {
        // The delegate number is 1 here, and each sibling database passes its own number from 2 to
        // 6.
        k_2 openHelper = new k_2(config, new delegates.OpenHelperDelegate(this, 1), "1736c4890413bc0d63d29b9cd7ba699f", "2c41d483b20b33b34272773a04d7a596");
        Context context = config.a;
        y3.i_2.f(context, "context");
        h_2 configuration = new h_2(context, config.b, openHelper, false, false);
        // config.c turns the assembled configuration into the returned handle, so the caller's
        // config decides what comes back.
        return config.c.f(configuration);
    }

    /**
     * Ignores the map and returns a new empty list.
     */
    @Override
    public final List g(LinkedHashMap map) {
        return new ArrayList();
    }

    @Override
    public final Set i() {
        return new HashSet();
    }

    @Override
    public final Map j() {
        HashMap map = new HashMap();
        map.put(ImageEmbeddingDao.class, Collections.emptyList());
        return map;
    }

    /**
     * The volatile field lets the fast path skip the lock once it is set. The second check under
     * synchronized(this) stops two first callers from each building a DAO.
     */
    @Override
    public final ImageEmbeddingDao imageEmbeddingDao() {
        ImageEmbeddingDao dao;
        if (this.imageEmbeddingDao != null) {
            return this.imageEmbeddingDao;
        }
        synchronized (this) {
            if (this.imageEmbeddingDao == null) {
                this.imageEmbeddingDao = new ImageEmbeddingDao(this);
            }
            dao = this.imageEmbeddingDao;
        }
        return dao;
    }
}
