/*
 * Backs JobsDatabase with the job_results table and an open helper made from the caller's config,
 * and creates its JobDao on first request.
 */
package com.zenmero.smartscan.data.jobs;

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

import jobdata.JobDao;

public final class JobsDatabase_Impl extends JobsDatabase {
    public volatile JobDao jobDao;

    /**
     * Lists job_results as the only table name, with two empty maps.
     */
    @Override
    public final r_2 e() {
        return new r_2(this, new HashMap(0), new HashMap(0), "job_results");
    }

    @Override
    public final b_2 f(i_2 config) {
        // Passes delegate number 2, and every sibling database uses a different number.
        k_2 openHelper = new k_2(config, new delegates.OpenHelperDelegate(this, 2), "c31af030208c39de525956c67e819221", "bdd97edc1f13fd1d8947e4b432d099aa");
        Context context = config.a;
        y3.i_2.f(context, "context");
        h_2 configuration = new h_2(context, config.b, openHelper, false, false);
        return config.c.f(configuration);
    }

    @Override
    public final List g(LinkedHashMap map) {
        return new ArrayList();
    }

    @Override
    public final Set i() {
        return new HashSet();
    }

    /**
     * Registers JobDao with an empty list and nothing else.
     */
    @Override
    public final Map j() {
        HashMap map = new HashMap();
        map.put(JobDao.class, Collections.emptyList());
        return map;
    }

    /**
     * The field is checked once without the lock for speed and again inside synchronized(this), so
     * racing first calls still share one JobDao.
     */
    @Override
    public final JobDao jobDao() {
        JobDao dao;
        if (this.jobDao != null) {
            return this.jobDao;
        }
        synchronized (this) {
            if (this.jobDao == null) {
                this.jobDao = new JobDao(this);
            }
            dao = this.jobDao;
        }
        return dao;
    }
}
