package unnamed

import android.app.Application
import com.zenmero.smartscan.core.data.MediaDatabase

/** The app's object graph, created once at start by [StartupTask]; the view model factory builds from it. */
class AppGraph(@JvmField val application: Application) {
    val preferences by lazy { application.appPreferences() }
    val database by lazy { MediaDatabase.getInstance(application) }
    val mediaMetadataDao by lazy { database.mediaMetadataDao() }
    val clusterCrossRefRepository by lazy { ClusterCrossRefRepository(database.mediaClusterCrossrefDao()) }
    val clusterMetadataRepository by lazy { ClusterMetadataRepository(database.clusterMetadataDao()) }
    val tagSync by lazy { TagSync(database.mediaTagDao(), database.tagCrossrefDao() as TagCrossRefStore) }

    companion object {
        @JvmStatic lateinit var instance: AppGraph
    }
}

/** App.onCreate's startup task: creates the app's object graph. */
class StartupTask(private val kind: Int, private val application: Application) : () -> Unit {
    override fun invoke() {
        AppGraph.instance = AppGraph(application)
    }
}

object ObjectUtils {
    /** Runs a startup task now, ahead of anything that uses what it creates. */
    @JvmStatic
    fun register(task: () -> Unit) = task()

    @JvmStatic
    fun equal(first: Any?, second: Any?): Boolean = first == second
}
