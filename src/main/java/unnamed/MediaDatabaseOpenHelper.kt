/*
 * The media database's Room open delegate creates seven tables and one unique index from fixed
 * SQL, then stores the identity hash in room_master_table. dropAllTables removes those same seven
 * tables. Opening is forwarded to the database's own onOpen, schema validation reports success
 * unconditionally, and the create and migrate hooks do nothing.
 */
package unnamed

import com.zenmero.smartscan.core.data.MediaDatabase
import androidx.room.RoomOpenDelegate
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/** MediaDatabase's open delegate: version 1, the schema its queries read and write. */
class MediaDatabaseOpenHelper(private val db: MediaDatabase) :
    RoomOpenDelegate(1, IDENTITY_HASH, IDENTITY_HASH) {

    override fun createAllTables(connection: SQLiteConnection) {
        // Statements run in list order, so the index on media_tag.name comes after its table
        // exists; IF NOT EXISTS lets a rerun skip existing tables.
        for (sql in TABLES) connection.execSQL(sql)
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE overwrites row 42 instead of failing if it is already there.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
    }

    override fun dropAllTables(connection: SQLiteConnection) {
        // room_master_table is not in this list and survives; SQLite drops each table's indexes
        // along with it.
        for (table in listOf("media_metadata", "cluster_metadata", "media_cluster_crossref", "media_tag", "tag_crossref", "concept", "concept_crossref")) {
            connection.execSQL("DROP TABLE IF EXISTS `$table`")
        }
    }

    override fun onCreate(connection: SQLiteConnection) {}
    override fun onOpen(connection: SQLiteConnection) = db.onOpen(connection)
    override fun onPreMigrate(connection: SQLiteConnection) {}
    override fun onPostMigrate(connection: SQLiteConnection) {}
    /**
     * No columns are inspected here, so a database whose tables differ from TABLES still opens.
     */
    override fun onValidateSchema(connection: SQLiteConnection) = ValidationResult(true, null)

    private companion object {
        // The same value goes to the base constructor as both hashes and into room_master_table at
        // creation.
        const val IDENTITY_HASH = "media-database-v1"
        val TABLES = listOf(
            "CREATE TABLE IF NOT EXISTS `media_metadata` (`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `dateAdded` INTEGER NOT NULL, `description` TEXT, `isDuplicate` INTEGER NOT NULL, `isTrashed` INTEGER NOT NULL, PRIMARY KEY(`id`, `type`))",
            "CREATE TABLE IF NOT EXISTS `cluster_metadata` (`clusterId` INTEGER NOT NULL, `prototypeSize` INTEGER NOT NULL, `meanSimilarity` REAL NOT NULL, `stdSimilarity` REAL NOT NULL, `label` TEXT, PRIMARY KEY(`clusterId`))",
            "CREATE TABLE IF NOT EXISTS `media_cluster_crossref` (`mediaId` INTEGER NOT NULL, `mediaType` INTEGER NOT NULL, `clusterId` INTEGER NOT NULL, PRIMARY KEY(`mediaId`, `mediaType`, `clusterId`))",
            "CREATE TABLE IF NOT EXISTS `media_tag` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)",
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_media_tag_name` ON `media_tag` (`name`)",
            "CREATE TABLE IF NOT EXISTS `tag_crossref` (`mediaId` INTEGER NOT NULL, `mediaType` INTEGER NOT NULL, `tagId` INTEGER NOT NULL, PRIMARY KEY(`mediaId`, `mediaType`, `tagId`))",
            "CREATE TABLE IF NOT EXISTS `concept` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `description` TEXT NOT NULL, `isPinned` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `concept_crossref` (`conceptId` INTEGER NOT NULL, `mediaId` INTEGER NOT NULL, `mediaType` INTEGER NOT NULL, `similarity` REAL NOT NULL, `isHidden` INTEGER NOT NULL, PRIMARY KEY(`conceptId`, `mediaId`, `mediaType`))",
        )
    }
}
