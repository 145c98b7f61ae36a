/*
 * Provides the concrete Room database. Each of the seven DAOs is built through a DaoFactory chosen
 * by an index from 0 to 6 and held in its own LazyValue, which its getter reads and casts. The
 * same seven table names are given to clearing and to invalidation tracking. Opening is delegated
 * to MediaDatabaseOpenHelper, and the database declares no auto-migrations, no migration specs and
 * no type converters for any DAO.
 */
package com.zenmero.smartscan.core.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import kotlin.collections.EmptyList;
import unnamed.DaoFactory;
import unnamed.MediaDatabaseOpenHelper;
import unnamed.MediaTagDao;
import unnamed.LazyValue;
import unnamed.TagCrossrefDao;
import unnamed.ConceptCrossrefDao;
import unnamed.ConceptDao;
import unnamed.MediaClusterCrossrefDao;
import unnamed.ClusterMetadataDao;
import unnamed.MediaMetadataDao;
import unnamed.ClassRefs;

public final class MediaDatabase_Impl extends MediaDatabase {
   public final LazyValue mediaMetadataDaoLazy;
   public final LazyValue clusterMetadataDaoLazy;
   public final LazyValue conceptDaoLazy;
   public final LazyValue conceptCrossrefDaoLazy;
   public final LazyValue mediaClusterCrossrefDaoLazy;
   public final LazyValue mediaTagDaoLazy;
   public final LazyValue tagCrossrefDaoLazy;

   public MediaDatabase_Impl() {
      // Each index pairs with the field it fills: 0 media metadata, 1 cluster metadata, 2 concept,
      // 3 concept crossref, 4 media-cluster crossref, 5 media tag, 6 tag crossref. The getters
      // cast by field, so an index and its field must agree.
      DaoFactory factory = new DaoFactory(this, 0);
      this.mediaMetadataDaoLazy = new LazyValue(factory);
      factory = new DaoFactory(this, 1);
      this.clusterMetadataDaoLazy = new LazyValue(factory);
      factory = new DaoFactory(this, 2);
      this.conceptDaoLazy = new LazyValue(factory);
      factory = new DaoFactory(this, 3);
      this.conceptCrossrefDaoLazy = new LazyValue(factory);
      factory = new DaoFactory(this, 4);
      this.mediaClusterCrossrefDaoLazy = new LazyValue(factory);
      factory = new DaoFactory(this, 5);
      this.mediaTagDaoLazy = new LazyValue(factory);
      factory = new DaoFactory(this, 6);
      this.tagCrossrefDaoLazy = new LazyValue(factory);
   }

   @Override
   public final List createAutoMigrations(Map autoMigrationSpecs) {
      // No auto-migrations exist, so each call returns a new empty list whatever specs are passed
      // in.
      return new ArrayList<>();
   }

   @Override
   public final void clearAllTables() {
      // Deletes the rows of all seven tables. A table added to the schema has to be named here as
      // well, or clearing skips it.
      performClear(false, "media_metadata", "cluster_metadata", "media_cluster_crossref", "media_tag", "tag_crossref", "concept", "concept_crossref");
   }

   @Override
   public final InvalidationTracker createInvalidationTracker() {
      LinkedHashMap shadowTables = new LinkedHashMap<>();
      LinkedHashMap viewTables = new LinkedHashMap<>();
      // The empty maps mean no shadow tables or views are linked, so observers track only these
      // seven base tables.
      return new InvalidationTracker(this, shadowTables, viewTables, new String[]{"media_metadata", "cluster_metadata", "media_cluster_crossref", "media_tag", "tag_crossref", "concept", "concept_crossref"});
   }

   @Override
   public final RoomOpenDelegate createOpenDelegate() {
      return new MediaDatabaseOpenHelper(this);
   }

   @Override
   public final Set getRequiredAutoMigrationSpecClasses() {
      // Empty because no auto-migration needs a spec class.
      return new LinkedHashSet<>();
   }

   @Override
   public final LinkedHashMap getRequiredTypeConverterClasses() {
      // Each DAO maps to an empty list, meaning none of them needs a type converter.
      LinkedHashMap converters = new LinkedHashMap<>();
      EmptyList none = EmptyList.INSTANCE;
      converters.put(ClassRefs.classOf(MediaMetadataDao.class), none);
      converters.put(ClassRefs.classOf(ClusterMetadataDao.class), none);
      converters.put(ClassRefs.classOf(ConceptDao.class), none);
      converters.put(ClassRefs.classOf(ConceptCrossrefDao.class), none);
      converters.put(ClassRefs.classOf(MediaClusterCrossrefDao.class), none);
      converters.put(ClassRefs.classOf(MediaTagDao.class), none);
      converters.put(ClassRefs.classOf(TagCrossrefDao.class), none);
      return converters;
   }

   @Override
   public final MediaMetadataDao mediaMetadataDao() {
      // Each getter below returns whatever its LazyValue yields, cast to the DAO type that the
      // paired DaoFactory index is meant to build.
      return (MediaMetadataDao)this.mediaMetadataDaoLazy.getValue();
   }

   @Override
   public final ClusterMetadataDao clusterMetadataDao() {
      return (ClusterMetadataDao)this.clusterMetadataDaoLazy.getValue();
   }

   @Override
   public final MediaTagDao mediaTagDao() {
      return (MediaTagDao)this.mediaTagDaoLazy.getValue();
   }

   @Override
   public final TagCrossrefDao tagCrossrefDao() {
      return (TagCrossrefDao)this.tagCrossrefDaoLazy.getValue();
   }

   @Override
   public final ConceptDao conceptDao() {
      return (ConceptDao)this.conceptDaoLazy.getValue();
   }

   @Override
   public final ConceptCrossrefDao conceptCrossrefDao() {
      return (ConceptCrossrefDao)this.conceptCrossrefDaoLazy.getValue();
   }

   @Override
   public final MediaClusterCrossrefDao mediaClusterCrossrefDao() {
      return (MediaClusterCrossrefDao)this.mediaClusterCrossrefDaoLazy.getValue();
   }
}
