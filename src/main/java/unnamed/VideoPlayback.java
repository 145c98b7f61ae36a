package unnamed;

import androidx.media3.exoplayer.ExoPlayer;

import kotlin.Unit;

/** The media viewer's player follows the item shown: a video is loaded and played, anything else stops it. */
public final class VideoPlayback {
    private VideoPlayback() {
    }

    public static Unit handle(Object receiver, Object argument) {
        Unit unit = Unit.INSTANCE;
        MediaItem item = (MediaItem) receiver;
        MediaType mediaType = item.getMediaType();
        MediaType videoType = MediaType.VIDEO;
        ExoPlayer exoPlayer = (ExoPlayer) argument;
        // Only VIDEO items are loaded into the player; every other type takes the else
        // branch.
        if (mediaType == videoType) {
            androidx.media3.common.MediaItem mediaItem = androidx.media3.common.MediaItem.fromUri(item.getUri());
            exoPlayer.setMediaItem(mediaItem);
            exoPlayer.prepare();
            exoPlayer.setPlayWhenReady(true);
        } else {
            exoPlayer.stop();
        }
        return unit;
    }
}
