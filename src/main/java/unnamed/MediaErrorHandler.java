/*
 * Handles a failed image load. On a SecurityException or FileNotFoundException it takes the media
 * id from the request's content Uri and asks the view model to reload that media as an image or a
 * video, depending on which MediaStore collection the Uri starts with. Any other error is only
 * logged.
 */
package unnamed;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.FileNotFoundException;

import coil3.compose.AsyncImagePainter;
import coil3.request.ErrorResult;
import kotlin.Unit;
import kotlin.text.StringsKt;

/** A thumbnail that failed to load (BackgroundTaskLambda case 9): a file gone or no longer readable re-syncs that media. */
public final class MediaErrorHandler {
    private MediaErrorHandler() {
    }

    public static Unit handle(AsyncImagePainter.State.Error errorState, CollectionSortViewModel viewModel) {
        Unit unit = Unit.INSTANCE;
        ErrorResult errorResult = errorState.getResult();
        Throwable error = errorResult.getThrowable();
        if (error instanceof SecurityException || (error instanceof FileNotFoundException)) {
            Uri uri = (Uri) errorResult.getRequest().getData();
            // parseId reads the Uri's last path segment as the id; for example, a Uri ending in
            // /media/42 gives 42.
            long mediaId = ContentUris.parseId(uri);
            String uriString = uri.toString();
            String imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();
            // The prefix match is case-sensitive; a Uri under neither the images nor the videos
            // collection triggers no reload.
            if (StringsKt.startsWith(uriString, imagesUri, false)) {
                MediaType mediaType = MediaType.IMAGE;
                viewModel.reloadMedia(mediaId, mediaType);
            } else {
                String videoUriString = uri.toString();
                String videosUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString();
                if (StringsKt.startsWith(videoUriString, videosUri, false)) {
                    MediaType mediaType = MediaType.VIDEO;
                    viewModel.reloadMedia(mediaId, mediaType);
                }
            }
        } else {
            Log.e("MediaError", "Unhandled media error", error);
        }
        // Returns Unit so the method can stand in for a Kotlin lambda body.
        return unit;
    }
}
