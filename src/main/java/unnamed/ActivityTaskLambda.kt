package unnamed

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
    }
}
