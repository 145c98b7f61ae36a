package unnamed

import android.util.Log
import com.zenmero.smartscan.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** What MainActivity starts in its lifecycle scope at launch. */
class ActivityTaskLambda(
    private val kind: Int,
    private val completion: Continuation<*>?,
    private val activity: MainActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The startup routine: store sync, first cluster sync, the daily IndexWorker, the app version.
        ClusterSyncCoroutine(AppGraph.instance.appViewModel, FinishListener { Log.d("MainActivity", "Startup sync done") })()
    }
}
