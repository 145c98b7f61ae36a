/*
 * Backs PrototypeEmbeddingDatabase with the prototype_embeddings table and an open helper built
 * from the caller's config. Its PrototypeEmbeddingDao is created on first request and then reused
 * by the same instance.
 */
package com.zenmero.smartscan.data.prototypes;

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

import prototypedata.PrototypeEmbeddingDao;

public final class PrototypeEmbeddingDatabase_Impl extends PrototypeEmbeddingDatabase {
    public volatile PrototypeEmbeddingDao prototypeEmbeddingDao;

    @Override
    public final r_2 e() {
        return new r_2(this, new HashMap(0), new HashMap(0), "prototype_embeddings");
    }

    @Override
    public final b_2 f(i_2 config) {
        // The delegate number is 4, while the sibling databases use 1 to 3, 5 and 6.
        k_2 openHelper = new k_2(config, new delegates.OpenHelperDelegate(this, 4), "0c8896230d2f4d7244065f1a079f6014", "c2216ff290035f9f0fed28ab2afa01b8");
        Context context = config.a;
        y3.i_2.f(context, "context");
        h_2 configuration = new h_2(context, config.b, openHelper, false, false);
        return config.c.f(configuration);
    }

    /**
     * The map argument is unused, and a new empty list comes back every time.
     */
    @Override
    public final List g(LinkedHashMap map) {
        return new ArrayList();
    }

    @Override
    public final Set i() {
        return new HashSet();
    }

    /**
     * Only PrototypeEmbeddingDao is keyed here, mapped to an empty list.
     */
    @Override
    public final Map j() {
        HashMap map = new HashMap();
        map.put(PrototypeEmbeddingDao.class, Collections.emptyList());
        return map;
    }

    /**
     * A set volatile field is returned with no locking. The recheck under synchronized(this) keeps
     * concurrent first calls from creating two DAOs.
     */
    @Override
    public final PrototypeEmbeddingDao prototypeEmbeddingDao() {
        PrototypeEmbeddingDao dao;
        if (this.prototypeEmbeddingDao != null) {
            return this.prototypeEmbeddingDao;
        }
        synchronized (this) {
            if (this.prototypeEmbeddingDao == null) {
                this.prototypeEmbeddingDao = new PrototypeEmbeddingDao(this);
            }
            dao = this.prototypeEmbeddingDao;
        }
        return dao;
    }
}
