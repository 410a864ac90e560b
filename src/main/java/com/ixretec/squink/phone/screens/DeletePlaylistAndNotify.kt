package com.ixretec.squink.phone.screens

import com.ixretec.squink.phone.data.playlistDelete
import com.ixretec.squink.phone.data.PlaylistDetail

internal suspend fun deletePlaylistAndNotify(detail: PlaylistDetail, onDeleted: () -> Unit) {
    // Errors are swallowed, so onDeleted runs even when deletion failed.
    runCatching { playlistDelete(detail.id) }
    onDeleted()
}
