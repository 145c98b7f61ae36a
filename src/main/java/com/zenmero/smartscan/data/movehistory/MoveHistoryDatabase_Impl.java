/*
 * Backs MoveHistoryDatabase with the move_history table and an open helper built from the caller's
 * config. It also hands out a MoveHistoryDao that is made on first request and then reused.
 */
package com.zenmero.smartscan.data.movehistory;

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

import movehistorydata.MoveHistoryDao;

public final class MoveHistoryDatabase_Impl extends MoveHistoryDatabase {
    public volatile MoveHistoryDao moveHistoryDao;

    @Override
    public final r_2 e() {
        return new r_2(this, new HashMap(0), new HashMap(0), "move_history");
    }

    /**
     * Builds the helper with delegate number 3, then hands a configuration holding config.a,
     * config.b and that helper to config.c. The result of config.c is returned.
     */
    @Override
    public final b_2 f(i_2 config) {
        k_2 openHelper = new k_2(config, new delegates.OpenHelperDelegate(this, 3), "2d24904de725eab53b028be0b67afd89", "29d93771ea0e6990338dc79e04f6acc2");
        Context context = config.a;
        y3.i_2.f(context, "context");
        h_2 configuration = new h_2(context, config.b, openHelper, false, false);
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
        map.put(MoveHistoryDao.class, Collections.emptyList());
        return map;
    }

    /**
     * Returns the cached DAO without locking when it is present. Otherwise synchronized(this)
     * rechecks the field, so concurrent first calls build just one MoveHistoryDao.
     */
    @Override
    public final MoveHistoryDao moveHistoryDao() {
        MoveHistoryDao dao;
        if (this.moveHistoryDao != null) {
            return this.moveHistoryDao;
        }
        synchronized (this) {
            if (this.moveHistoryDao == null) {
                this.moveHistoryDao = new MoveHistoryDao(this);
            }
            dao = this.moveHistoryDao;
        }
        return dao;
    }
}
