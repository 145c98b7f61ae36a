package unnamed

import android.app.Application
import android.content.Context
import android.util.Log
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/** The models the app downloads: the sentence model of the tagging step. */
enum class ModelName(val fileName: String) {
    ALL_MINILM_L6_V2("all_minilm_l6_v2.onnx")
}

enum class DownloadStatus { ACTIVE, COMPLETE, FAILED }

class ModelDownloadException(message: String?, cause: Throwable?) : Exception(message, cause)

/** The setting (app preferences) with the address models are fetched from: a model's URL is it + "/" + its file name. */
const val MODEL_BASE_URL_KEY = "MODEL_BASE_URL"

/** Where a downloaded model lives: filesDir/models/<file name>. */
fun modelFile(context: Context, model: ModelName): File = File(File(context.filesDir, "models"), model.fileName)

fun isModelAvailable(context: Context, model: ModelName): Boolean = modelFile(context, model).exists()

/** Downloads and deletes models; the status of the last download and the names of the downloaded models. */
class ModelRepository(val application: Application) {
    val downloadStatus = MutableStateFlow<DownloadStatus?>(null)
    val downloadProgress = MutableStateFlow(0)
    val downloadedModels = MutableStateFlow(ModelName.entries.filter { isModelAvailable(application, it) }.map { it.name }.toSet())

    suspend fun download(model: ModelName) {
        val status = downloadStatus
        try {
            // Status goes to ACTIVE, then to COMPLETE, and the model name is added
            // to downloadedModels once the download returns.
            status.update { DownloadStatus.ACTIVE }
            val listener = { progress: Int -> downloadProgress.value = progress }
            ModelDownloader.download(application, model, listener)
            status.update { DownloadStatus.COMPLETE }
            downloadedModels.update { it + model.name }
            return Unit
        } catch (e: ModelDownloadException) {
            // Only ModelDownloadException becomes FAILED and is swallowed. Other
            // throwables propagate with the status left as it was set.
            Log.e("ModelRepository", "Model download failed: $e")
            status.update { DownloadStatus.FAILED }
            return Unit
        }
    }

    /** Deletes the named model's file and drops it from downloadedModels. */
    suspend fun delete(name: String) {
        withContext(Dispatchers.IO) { modelFile(application, ModelName.valueOf(name)).delete() }
        downloadedModels.update { it - name }
    }
}

/** The model actions of the app, on the model repository. */
class ModelManager(val store: Lazy<ModelRepository>) {
    suspend fun delete(modelEntry: ModelName) {
        return store.value.delete(modelEntry.name)
    }
}
