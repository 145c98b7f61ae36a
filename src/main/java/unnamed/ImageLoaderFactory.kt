/*
 * Supplies the image loader Coil uses as its singleton, built with default settings from the
 * platform context that Coil passes in.
 */
package unnamed

import android.content.Context
import coil3.ImageLoader
import coil3.PlatformContext
import coil3.SingletonImageLoader

/** The image loader the thumbnails use. */
class ImageLoaderFactory(private val context: Context) : SingletonImageLoader.Factory {
    override fun newImageLoader(context: PlatformContext): ImageLoader = ImageLoader.Builder(context).build()
}
