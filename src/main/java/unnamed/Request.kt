package unnamed

import android.net.Uri

/** Content shared into the app (MainActivity's share intents), handed to the search screen. */
sealed class Request
class UriRequest(@JvmField val uri: Uri, @JvmField val filter: Owner) : Request()
class TextRequest(@JvmField val text: String, @JvmField val filter: Owner) : Request()
class Owner(@JvmField val mediaType: MediaType?)

/** MainActivity's holder of the shared content. */
class LongHolder {
    @JvmField var content: Request? = null
}
