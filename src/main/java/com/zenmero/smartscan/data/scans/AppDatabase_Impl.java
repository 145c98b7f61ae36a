/*
 * Backs AppDatabase with the scan_data table and an open helper from the caller's config, and
 * creates a ScanDao once on first request.
 */
package com.zenmero.smartscan.data.scans;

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

import scandata.ScanDao;

public final class AppDatabase_Impl extends AppDatabase {
    public volatile ScanDao scanDao;

    /**
     * Reports scan_data as the one table name, next to two empty maps.
     */
    @Override
    public final r_2 e() {
        return new r_2(this, new HashMap(0), new HashMap(0), "scan_data");
    }

    @Override
    public final b_2 f(i_2 config) {
        // Uses delegate number 5, which differs from every sibling database.
        k_2 openHelper = new k_2(config, new delegates.OpenHelperDelegate(this, 5), "fddb8f77a2f6e02adea775873ac6241a", "5ee2492ecc905fc09ff73bacd8518cb8");
        Context context = config.a;
        y3.i_2.f(context, "context");
        h_2 configuration = new h_2(context, config.b, openHelper, false, false);
        return config.c.f(configuration);
    }

    /**
     * Returns a new empty list whatever map is passed.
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
        map.put(ScanDao.class, Collections.emptyList());
        return map;
    }

    /**
     * The unlocked volatile read serves later calls. First calls meet in synchronized(this), where
     * the recheck keeps them to one ScanDao.
     */
    @Override
    public final ScanDao scanDao() {
        ScanDao dao;
        if (this.scanDao != null) {
            return this.scanDao;
        }
        synchronized (this) {
            if (this.scanDao == null) {
                this.scanDao = new ScanDao(this);
            }
            dao = this.scanDao;
        }
        return dao;
    }
}
