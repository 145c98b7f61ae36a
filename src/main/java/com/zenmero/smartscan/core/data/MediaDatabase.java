package com.zenmero.smartscan.core.data;

import unnamed.MediaTagDao;
import unnamed.TagCrossrefDao;
import unnamed.LockHolder;
import unnamed.TagDao;
import unnamed.RoomDatabase;
import unnamed.SortOrder;
import unnamed.MediaClusterCrossrefDao;
import unnamed.ClusterMetadataDao;
import unnamed.MediaMetadataDao;

public abstract class MediaDatabase extends RoomDatabase {
   /**
    * The volatile field lets a published instance be seen by other threads. The shared lock object
    * is created once per class load.
    */
   public static volatile MediaDatabase INSTANCE;
   public static final LockHolder sharedLock = new LockHolder(17);

   public abstract MediaMetadataDao mediaMetadataDao();

   public abstract ClusterMetadataDao clusterMetadataDao();

   public abstract MediaTagDao mediaTagDao();

   public abstract TagCrossrefDao tagCrossrefDao();

   public abstract SortOrder conceptDao();

   public abstract TagDao conceptCrossrefDao();

   public abstract MediaClusterCrossrefDao mediaClusterCrossrefDao();
}
