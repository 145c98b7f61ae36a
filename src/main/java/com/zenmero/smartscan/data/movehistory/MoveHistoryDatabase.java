/*
 * Declares the MoveHistoryDao accessor, a volatile static slot for a shared instance, and a static
 * final D_2 constant.
 */
package com.zenmero.smartscan.data.movehistory;

import S1.D_2;
import S1.w;

import movehistorydata.MoveHistoryDao;

public abstract class MoveHistoryDatabase extends w {
    public abstract MoveHistoryDao moveHistoryDao();

    public static volatile MoveHistoryDatabase instance;
    
    public static final D_2 migration = new D_2(25);
}
