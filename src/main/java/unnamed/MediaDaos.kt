package unnamed

import androidx.room.RoomDatabase
import com.zenmero.smartscan.core.data.MediaDatabase_Impl
import kotlin.reflect.KClass

/** The generated accessors' lazy holder: hands on to Kotlin's lazy. */
class LazyValue(factory: () -> Any) : Lazy<Any> by lazy(factory)

object ClassRefs {
    @JvmStatic
    fun classOf(type: Class<*>): KClass<*> = type.kotlin
}

/** Builds MediaDatabase_Impl's DAO number [kind] (see its constructor). */
class DaoFactory(private val db: MediaDatabase_Impl, private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> MediaMetadataDao(MediaMetadataDaoImpl(db))
        1 -> ClusterMetadataDao(db)
        2 -> ConceptDao(db)
        3 -> ConceptCrossrefDao(db)
        4 -> MediaClusterCrossrefDao(db)
        5 -> MediaTagDao(db)
        else -> TagCrossRefStore(TagDao(db))
    }
}

/** media_metadata */
class MediaMetadataDaoImpl(@JvmField val db: RoomDatabase)

/** cluster_metadata */
class ClusterMetadataDao(@JvmField val db: RoomDatabase)

/** media_cluster_crossref */
class MediaClusterCrossrefDao(@JvmField val db: RoomDatabase)

/** concept */
class ConceptDao(@JvmField val database: RoomDatabase)

/** concept_crossref */
class ConceptCrossrefDao(@JvmField val database: RoomDatabase)

/** tag_crossref, as TagCrossRefStore reads it */
class TagDao(@JvmField val database: RoomDatabase)
