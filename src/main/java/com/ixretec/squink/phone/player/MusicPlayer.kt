/*
 * Keeps one app-wide ExoPlayer and exposes its playback state as Compose state for screens to
 * read. init must run before the other calls do anything, because each of them returns or does
 * nothing while the player is null. play replaces the queue and builds one streamed media item per
 * track, and the listener added in init keeps current and isPlaying in step with the player. stop,
 * which also runs when playback ends, clears the player and every state field.
 */
package com.ixretec.squink.phone.player

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.ixretec.squink.phone.data.ApiClient
import com.ixretec.squink.phone.data.TrackItem

/**
 * Shared playback service. Streams each track from the server via its
 * direct-stream URL, with a simple album queue and state the screens observe
 * through [current]/[isPlaying]/[albumTitle]/[coverPath].
 */
object MusicPlayer {
    private var player: ExoPlayer? = null

    var current by mutableStateOf<TrackItem?>(null)
        private set
    var isPlaying by mutableStateOf(false)
        private set
    var albumTitle by mutableStateOf<String?>(null)
        private set
    var coverPath by mutableStateOf<String?>(null)
        private set
    private var queue: List<TrackItem> = emptyList()

    /** Lazily create the underlying ExoPlayer once a context is available. */
    fun init(context: Context) {
        // Later calls return here, so only one player and one listener ever exist.
        if (player != null) return
        val exo = ExoPlayer.Builder(context.applicationContext).build()
        exo.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(playing: Boolean) { isPlaying = playing }
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                // The indexes match because play builds the items from queue in the same order;
                // once stop empties the queue, this yields null.
                current = queue.getOrNull(exo.currentMediaItemIndex)
            }
            override fun onPlaybackStateChanged(state: Int) {
                if (state == Player.STATE_ENDED) stop()
            }
        })
        player = exo
    }

    /** Play [tracks] starting at [startAt], labelled with [album] and [cover]. */
    fun play(tracks: List<TrackItem>, startAt: Int, album: String?, cover: String?) {
        val exo = player ?: return
        queue = tracks
        albumTitle = album
        coverPath = cover
        val items = tracks.map { t ->
            MediaItem.Builder()
                .setUri(ApiClient.directStreamUrl("track", t.id))
                .setMediaMetadata(MediaMetadata.Builder().setTitle(t.title).setAlbumTitle(album).build())
                .build()
        }
        // The start index is clamped: with 3 tracks, startAt 5 becomes 2, and an empty list gives
        // 0 because lastIndex -1 is raised to 0.
        exo.setMediaItems(items, startAt.coerceIn(0, tracks.lastIndex.coerceAtLeast(0)), 0L)
        exo.prepare()
        exo.play()
        current = tracks.getOrNull(startAt)
    }

    fun togglePause() {
        val exo = player ?: return
        if (exo.isPlaying) exo.pause() else exo.play()
    }

    fun next() {
        val exo = player ?: return
        // On the last track, skipping ahead ends playback and clears all state.
        if (exo.hasNextMediaItem()) exo.seekToNextMediaItem() else stop()
    }

    fun previous() { player?.seekToPreviousMediaItem() }

    fun stop() {
        player?.stop()
        player?.clearMediaItems()
        queue = emptyList()
        current = null
        isPlaying = false
        albumTitle = null
        coverPath = null
    }
}
