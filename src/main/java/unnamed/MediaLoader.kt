/*
 * Loads the request from the source and wraps the result, putting v91 results in SuccessWrapper
 * and eh4 results in ErrorWrapper, each with a display value from MediaUrlUtils.
 */
package unnamed

object MediaLoader {
    suspend fun resolveMediaResult(
        source: MediaSource,
        req: MediaRequest
    ): Any {
        val result = source.load(req)
        val errorWrapper = when (result) {
            is v91 -> {
                // A null a leaves the metadata null and skips toDisplayValue.
                val url = result.a?.let { drawable ->
                    MediaUrlUtils.toDisplayValue(drawable, req.context, 1)
                }

                SuccessWrapper(
                    metadata = url,
                    result = result
                )
            }
            is eh4 -> {
                ErrorWrapper(
                    error = MediaUrlUtils.toDisplayValue(
                        result.a,
                        req.context,
                        1
                    ),
                    result = result
                )
            }
            else -> throw NoWhenBranchMatchedException()
        }

        // Despite its name, errorWrapper may hold a SuccessWrapper.
        return errorWrapper
    }
}
