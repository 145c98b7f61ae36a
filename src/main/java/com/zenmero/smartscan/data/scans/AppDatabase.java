/*
 * Declares the ScanDao accessor, a volatile static instance slot and a static final D_2 constant.
 */
package com.zenmero.smartscan.data.scans;

import S1.D_2;
import S1.w;

import scandata.ScanDao;

public abstract class AppDatabase extends w {
    public abstract ScanDao scanDao();

    public static volatile AppDatabase instance;
    
    public static final D_2 migration = new D_2(28);
}
