package unnamed

import android.content.Context
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest

/** The suspending bodies of the decompiled collection items screen's effects. */
object FilterScreenEffects {
    /** Launches each delete request the view model sends, and shows each message; runs until the effect leaves. */
    @JvmStatic
    suspend fun collectEvents(
        vm: CollectionSortViewModel,
        context: Context,
        launcher: ManagedActivityResultLauncher<IntentSenderRequest, ActivityResult>,
    ) {
        vm.eventFlow.collect { event ->
            val request = event.request
            if (request != null) {
                launcher.launch(IntentSenderRequest.Builder(request).build())
            } else if (event.message != null) {
                Toast.makeText(context, event.message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
