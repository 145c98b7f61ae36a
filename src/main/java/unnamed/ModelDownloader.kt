/*
 * Fetches a model over HTTP into a temporary file, then moves it into place, and returns a Result
 * instead of throwing. The companion's download builds the URL and destination, then runs an
 * instance on the IO dispatcher. That instance streams the bytes to the temporary file, reports
 * whole percentages on the main thread and renames the file. A failed Result is turned back into a
 * thrown ModelDownloadException.
 */
package unnamed

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Downloads the model into a temporary file next to [destFile], reporting progress
 * on the main thread, and renames it to [destFile] once complete.
 */
class ModelDownloader(
    private val destFile: File,
    private val url: String,
    private val onProgress: ((Int) -> Unit)?
) {
    suspend operator fun invoke(): Result<File> {
        val tmpFile = File(destFile.absolutePath + ".tmp")
        var lastReportedProgress = 0

        // Clears a temporary file left by an earlier attempt before writing a new one.
        if (tmpFile.exists()) tmpFile.delete()

        return try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            connection.connectTimeout = 15000
            connection.readTimeout = 15000
            connection.doInput = true
            connection.connect()

            // Any status other than 200 is treated as a failure, including other 2xx codes.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                connection.disconnect()
                return Result.failure(ModelDownloadException("HTTP error code: ${connection.responseCode}", null))
            }

            // This is -1 when the server sends no length, and then no progress is reported.
            val totalFileSize = connection.contentLengthLong
            connection.inputStream.use { inputStream ->
                FileOutputStream(tmpFile).use { outputStream ->
                    val buffer = ByteArray(8192)
                    var totalBytesRead = 0L
                    var bytesRead: Int
                    while (true) {
                        bytesRead = inputStream.read(buffer)
                        if (bytesRead == -1) break

                        outputStream.write(buffer, 0, bytesRead)
                        totalBytesRead += bytesRead

                        if (totalFileSize > 0 && onProgress != null) {
                            // For example, 4096 bytes read of 16384 gives 409600 / 16384 = 25; a
                            // value is reported only when it rises above the last one.
                            val progress = ((totalBytesRead * 100) / totalFileSize).toInt()
                            if (progress > lastReportedProgress) {
                                withContext(Dispatchers.Main) {
                                    onProgress.invoke(progress)
                                    lastReportedProgress = progress
                                }
                            }
                        }
                    }
                    outputStream.flush()
                }
            }

            // Removes the old model first so that renameTo is not blocked by an existing target.
            if (destFile.exists()) destFile.delete()

            val renamed = tmpFile.renameTo(destFile)
            if (!renamed) {
                tmpFile.delete()
                return Result.failure(ModelDownloadException("Failed to rename temp model file", null))
            }

            Result.success(destFile)
        } catch (e: Exception) {
            // Every exception, including ones from opening the connection, deletes the partial
            // file and becomes a failure.
            tmpFile.delete()
            Result.failure(e)
        }
    }

    companion object {
        /**
         * Downloads [model] from the address in the app's MODEL_BASE_URL setting into its model file. A failed
         * result is thrown as a ModelDownloadException.
         */
        suspend fun download(context: Context, model: ModelName, onProgress: ((Int) -> Unit)?): File {
            // The URL is the stored base address, a slash, then the model's file name.
            val url = context.appPreferences().getString(MODEL_BASE_URL_KEY, null) + "/" + model.fileName
            val destFile = modelFile(context, model).apply { parentFile?.mkdirs() }
            // A non-ModelDownloadException failure is wrapped, and the original is kept as its
            // cause.
            return withContext(Dispatchers.IO) { ModelDownloader(destFile, url, onProgress)() }.getOrElse {
                throw it as? ModelDownloadException ?: ModelDownloadException("Model download failed: $it", it)
            }
        }
    }
}
