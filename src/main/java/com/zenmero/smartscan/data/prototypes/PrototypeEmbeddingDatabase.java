/*
 * Declares the PrototypeEmbeddingDao accessor together with a volatile static instance slot and a
 * static final D_2 constant made once at class load.
 */
package com.zenmero.smartscan.data.prototypes;

import S1.D_2;
import S1.w;

import prototypedata.PrototypeEmbeddingDao;

public abstract class PrototypeEmbeddingDatabase extends w {
    public abstract PrototypeEmbeddingDao prototypeEmbeddingDao();

    public static volatile PrototypeEmbeddingDatabase instance;
    
    public static final D_2 migration = new D_2(27);
}
