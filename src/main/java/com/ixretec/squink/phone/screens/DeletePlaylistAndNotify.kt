package com.ixretec.squink.phone.screens

import com.ixretec.squink.phone.data.playlistDelete
import com.ixretec.squink.phone.data.PlaylistDetail

internal suspend fun deletePlaylistAndNotify(detail: PlaylistDetail, onDeleted: () -> Unit) {
    // Only a delete that succeeded runs onDeleted; after a failure the playlist stays on screen.
    runCatching { playlistDelete(detail.id) }
        .onFailure { return }
    onDeleted()
}
