/*
 * Checks under Robolectric that VideoPlayback.handle loads and starts one real ExoPlayer for a
 * video item, then leaves that same player idle when given an image item.
 */
package com.zenmero.smartscan.viewer

import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.MediaItem
import unnamed.MediaType
import unnamed.VideoPlayback

@RunWith(RobolectricTestRunner::class)
class VideoPlaybackTest {
    @Test
    fun aVideoItemStartsThePlayerAndAnImageStopsIt() {
        val player = ExoPlayer.Builder(RuntimeEnvironment.getApplication()).build()
        val video = MediaItem(7, MediaType.VIDEO)
        VideoPlayback.handle(video, player)
        // The player's current item must carry the video's own Uri.
        assertEquals(video.uri, player.currentMediaItem!!.localConfiguration!!.uri)
        assertTrue(player.playWhenReady)
        // Not idle means handle prepared the player, not only set playWhenReady.
        assertTrue(player.playbackState != Player.STATE_IDLE)
        VideoPlayback.handle(MediaItem(8, MediaType.IMAGE), player)
        // The image call is expected to return the player to idle.
        assertEquals(Player.STATE_IDLE, player.playbackState)
        player.release()
    }
}
