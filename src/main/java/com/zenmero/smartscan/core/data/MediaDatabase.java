/*
 * Declares the Room database for media metadata, clusters, tags, concepts and their
 * cross-reference tables, with one DAO accessor per group. A single process-wide instance is
 * opened through double-checked locking.
 */
package com.zenmero.smartscan.core.data;

import android.content.Context;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.SQLiteConnection;
import unnamed.MediaTagDao;
import unnamed.TagCrossrefDao;
import unnamed.ConceptCrossrefDao;
import unnamed.ConceptDao;
import unnamed.MediaClusterCrossrefDao;
import unnamed.ClusterMetadataDao;
import unnamed.MediaMetadataDao;

public abstract class MediaDatabase extends RoomDatabase {
   /**
    * Volatile so that a thread reading it outside the lock sees a fully built database, never a
    * partially published one.
    */
   public static volatile MediaDatabase instance;
   public static final Object sharedLock = new Object();

   public abstract MediaMetadataDao mediaMetadataDao();

   public abstract ClusterMetadataDao clusterMetadataDao();

   public abstract MediaTagDao mediaTagDao();

   public abstract TagCrossrefDao tagCrossrefDao();

   public abstract ConceptDao conceptDao();

   public abstract ConceptCrossrefDao conceptCrossrefDao();

   public abstract MediaClusterCrossrefDao mediaClusterCrossrefDao();

   /** Called by the open delegate on each new connection (as generated code does). */
   public final void onOpen(SQLiteConnection connection) {
      internalInitInvalidationTracker(connection);
   }

   /** The one app-wide database (file "media_database"), opened on first use. */
   public static MediaDatabase getInstance(Context context) {
      MediaDatabase db = instance;
      // Fast path: once the database exists, callers skip the lock entirely.
      if (db != null) return db;
      synchronized (sharedLock) {
         // The second check stops two threads that both passed the fast path from each building a
         // database.
         if (instance == null) {
            // The application context keeps the long-lived singleton from holding on to an
            // activity.
            instance = Room.databaseBuilder(context.getApplicationContext(), MediaDatabase.class, "media_database").build();
         }
         return instance;
      }
   }
}
