/*
 * Builds a callback that plays a playlist's full track list from the tapped track, using the
 * playlist name as album and the first cover found.
 */
package com.ixretec.squink.phone.screens

import com.ixretec.squink.phone.data.PlaylistDetail
import com.ixretec.squink.phone.data.PlaylistTrack
import com.ixretec.squink.phone.data.TrackItem
import com.ixretec.squink.phone.player.MusicPlayer

internal class PlaylistTrackPlay(
    private val detail: PlaylistDetail,
    private val track: PlaylistTrack,
) : () -> Unit {
    override fun invoke() {
        // Tracks are matched by itemId; a missing track gives -1, which maxOf turns into 0, so
        // play starts from the first row.
        val startIndex = maxOf(0, detail.tracks.indexOfFirst { it.itemId == track.itemId })
        val tracks = detail.tracks.mapIndexed { index, row ->
            TrackItem(
                id = row.trackId.toString(),
                title = row.title,
                number = index + 1,
                durationSeconds = row.durationSeconds,
            )
        }
        MusicPlayer.play(
            tracks = tracks,
            startAt = startIndex,
            album = detail.name,
            cover = detail.tracks.firstOrNull { it.coverPath != null }?.coverPath,
        )
    }
}
