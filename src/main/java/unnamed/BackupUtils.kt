package unnamed

import android.app.Application
import android.content.Context
import android.net.Uri
import android.util.Log
import com.zenmero.smartscan.core.data.MediaDatabase
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.BackupZip.zipBackupFiles

/** A backup that failed: [code] 2 when there is no index to back up, 1 for any other error. */
class BackupException(cause: Throwable?, val code: Int) : Exception("Backup failed ($code)", cause)

/** A restore that failed: [code] 2 when the files don't match hash.txt, 1 for any other error. */
class NoBackupException(cause: Throwable?, val code: Int) : Exception("Restore failed ($code)", cause)

/** The app's backup of its database and index files to a zip the user picked, and the restore from one. */
object BackupUtils {
    /**
     * Creates a backup of the app's database, index files, and hash metadata,
     * then writes the resulting ZIP archive to a user-selected output location.
     *
     * ## Backup contents:
     *  - hash.txt -> hashes of all included files for integrity verification
     *  - Database file (media_database)
     *  - Vector index files (image_index_quant.bin, video_index_quant.bin, cluster_index_quant.bin, image_concept_index_quant.bin, video_concept_index_quant.bin, concept_index_quant.bin)
     *  - Tombstone files (<index>.tombstones)
     *
     * ## Process:
     *  1. Collect all backup source files.
     *  2. Filter out files that don't exist.
     *  3. Compute hashes for integrity validation.
     *  4. Store hashes in hash.txt.
     *  5. Zip all files + hash.txt into a temporary ZIP file.
     *  6. Write the ZIP to the provided SAF Uri.
     *  7. Clean up temporary files in finally{}.
     *
     * ## Notes:
     *  - Uses Dispatchers.IO for the heavy I/O operations.
     *  - Cleanup always runs to avoid leaving large temp files behind.
     *  - Hash.txt ensures integrity checks during restore.
     *
     * @param context The application context used to access local files and database.
     * @param uri The user-selected output location for the final ZIP file.
     *
     * @throws BackupException if no index files exist or any other error occurs during backup.
     */
    suspend fun createBackup(
        context: Context,
        uri: Uri
    ){
        // Same cache file name as restoreBackup uses, so a backup and a restore must not run at
        // the same time.
        val tempBackup = java.io.File(context.cacheDir, "smartscan_backup.zip")
        val hashMetadataFile = java.io.File(context.cacheDir, "hash.txt")

        val dbFile = context.getDatabasePath("media_database")

        val imageIndexFile = File(context.filesDir, "image_index_quant.bin")
        val videoIndexFile = File(context.filesDir, "video_index_quant.bin")
        val clusterIndexFile = File(context.filesDir, "cluster_index_quant.bin")
        val imageConceptIndexFile = File(context.filesDir, "image_concept_index_quant.bin")
        val videoConceptIndexFile = File(context.filesDir, "video_concept_index_quant.bin")
        val conceptIndexFile = File(context.filesDir, "concept_index_quant.bin")
        val indexFiles = listOf(
            imageIndexFile,
            videoIndexFile,
            clusterIndexFile,
            imageConceptIndexFile,
            videoConceptIndexFile,
            conceptIndexFile
        )

        val tombstones = indexFiles.map{ File(it.path + ".tombstones") }
        val allFiles = listOf(hashMetadataFile, dbFile) + indexFiles + tombstones

        try {
            // At least one of the six index files must exist; the database and tombstones alone
            // are not enough for a backup.
            if (indexFiles.none { it.exists() }) {
                throw BackupException(null, 2)
            }

            // The database's latest writes may still sit in its write-ahead log; a checkpoint puts
            // them into the file that is backed up.
            MediaDatabase.instance?.openHelper?.writableDatabase?.query("PRAGMA wal_checkpoint(FULL)")?.use { it.moveToFirst() }

            val filesToZip = allFiles.filter { file ->
                file.let{ it.exists() && it != hashMetadataFile}
            }

            val hashes = filesToZip.map { file ->
                withContext(Dispatchers.IO) { computeFileHash(file) }
            }
            val hashFileText = hashes.joinToString("\n")
            // Written before zipping because allFiles lists hash.txt first, so the archive carries
            // the hashes that validateBackupEntries reads back during restore.
            hashMetadataFile.writeText(hashFileText)

            withContext(Dispatchers.IO) { zipBackupFiles(allFiles, tempBackup) }
            withContext(Dispatchers.IO) { writeBackup(context, uri, tempBackup) }
        }
        catch (e: BackupException) {
            throw e
        }
        catch (e:Exception){
            Log.e("BackupUtils", "Unknow backup error", e)
            throw BackupException(e, 1)
        }
        finally {
            // Runs on success and on failure, so neither the ZIP nor hash.txt is left in cacheDir.
            tempBackup.delete()
            hashMetadataFile.delete()
        }
    }

    /**
     * Checks the extracted files against the hashes listed in hash.txt.
     *
     * @return false if hash.txt is missing or empty, or if the hashes don't match.
     */
    @Throws(IOException::class)
    suspend fun validateBackupEntries(list: List<File>): Boolean {
        // No hash.txt among the extracted files, or an empty one, fails validation without hashing
        // anything.
        val hashFile = list.firstOrNull { it.name == "hash.txt" } ?: return false
        val expectedHashes = hashFile.readLines()
        if (expectedHashes.isEmpty()) {
            return false
        }
        val actualHashes = list.filter { it.name != "hash.txt" }.map { file ->
            withContext(Dispatchers.IO) { computeFileHash(file) }
        }
        // Both sides are compared as sets, so order and repeats do not matter: two byte-identical
        // files give one hash, and a hash.txt listing it once still matches.
        return expectedHashes.toSet() == actualHashes.toSet()
    }

    /**
     * Restores a previously backed-up ZIP archive into the app's internal storage.
     *
     * ## Backup contents:
     *  - Database file (media_database)
     *  - Vector index files and their tombstones.
     *
     * ## Process flow:
     *  1. Close the room application database
     *  2. Copy the ZIP file from the SAF Uri into a temporary file.
     *  3. Extract all files inside the ZIP into the app's internal data directory.
     *  4. Verify the restored files against the checksums in hash.txt.
     *  5. If verification fails -> delete all extracted files.
     *  6. Always delete the temporary ZIP file.
     *
     * ## Safety guarantees:
     *  - Extraction only occurs after successfully reading from URI.
     *
     * @param context The application context used to access local storage and database.
     * @param uri The secure SAF Uri of the backup ZIP file selected by the user.
     *
     * @throws NoBackupException Thrown if restoration, extraction, validation, or any stage fails.
     */
    suspend fun restoreBackup(
        context: Context,
        uri: Uri
    ){
        val backupZip = java.io.File(context.cacheDir, "smartscan_backup.zip")
        // Room's close waits until no operation holds the database open anymore.
        MediaDatabase.instance?.close()
        // Cleared in every case, so that the next use opens the database anew.
        MediaDatabase.instance = null

        try{
            withContext(Dispatchers.IO) { readBackup(context, uri, backupZip) }
            val filesDir = context.filesDir
            val extracted = withContext(Dispatchers.IO) { extractBackup(backupZip, filesDir) }
            val verified = validateBackupEntries(extracted)

            if (!verified) {
                // On a hash mismatch every extracted file is deleted before throwing.
                extracted.forEach { it.delete() }
                throw NoBackupException(null, 2)
            }
            // An index restored without tombstones had none at the backup: deletions logged since then go.
            extracted.map { File(it.path + ".tombstones") }.filter { it.name.endsWith("_index_quant.bin.tombstones") && it !in extracted }.forEach { it.delete() }
            // The database goes back where Room opens it, as the backup took it from there.
            File(filesDir, "media_database").renameTo(context.getDatabasePath("media_database"))
            // The app reads the restored files from here on: a new graph reopens the database
            // and loads the index stores from them.
            AppGraph.instance = AppGraph(context.applicationContext as Application)
        } catch (e: NoBackupException) {
            throw e
        } catch (e: Exception) {
            Log.e("BackupUtils", "Unknow restore error", e)
            throw NoBackupException(e, 1)
        } finally {
            // The temporary ZIP is deleted whether extraction and validation succeed or fail.
            backupZip.delete()
        }
    }

    /** The SHA-256 of a file's bytes, in hex. */
    fun computeFileHash(file: File): String {
        val digest = MessageDigest.getInstance("SHA-256")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    /** Copies the finished zip to the picked Uri. */
    fun writeBackup(context: Context, uri: Uri, file: File) {
        context.contentResolver.openOutputStream(uri)!!.use { output -> file.inputStream().use { it.copyTo(output) } }
    }

    /** Copies the picked Uri's zip into [file]. */
    fun readBackup(context: Context, uri: Uri, file: File) {
        context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
    }

    /** Writes each entry of the zip into [dir] under its name; returns the files written. */
    fun extractBackup(zip: File, dir: File): List<File> {
        val extracted = ArrayList<File>()
        ZipInputStream(zip.inputStream().buffered()).use { input ->
            while (true) {
                val entry = input.nextEntry ?: break
                val file = File(dir, entry.name)
                file.outputStream().use { input.copyTo(it) }
                extracted.add(file)
            }
        }
        return extracted
    }
}
