package com.ixretec.squink.phone.screens

import com.ixretec.squink.phone.data.ApiClient
import com.ixretec.squink.phone.data.PlaylistDetail

private suspend fun deletePlaylistAndNotify(detail: PlaylistDetail, onDeleted: () -> Unit) {
    // Errors are swallowed, so onDeleted runs even when deletion failed.
    runCatching { ApiClient.playlistDelete(detail.id) }
    onDeleted()
}
