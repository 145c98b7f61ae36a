/*
 * Declares the JobDao accessor, a shared volatile instance slot and a static final D_2 constant.
 */
package com.zenmero.smartscan.data.jobs;

import S1.D_2;
import S1.w;

import jobdata.JobDao;

public abstract class JobsDatabase extends w {
    public abstract JobDao jobDao();

    public static volatile JobsDatabase instance;
    public static final D_2 migration = new D_2(24);
}
