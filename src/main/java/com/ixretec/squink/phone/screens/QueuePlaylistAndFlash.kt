/*
 * Queues a whole playlist on the house Jukebox through the API client, then flashes a confirmation
 * on the detail screen.
 */
package com.ixretec.squink.phone.screens

import androidx.compose.runtime.MutableState

import com.ixretec.squink.phone.data.ApiClient
import com.ixretec.squink.phone.data.PlaylistDetail
import com.ixretec.squink.phone.data.playlistQueue

import kotlinx.coroutines.CoroutineScope

/**
 * Any exception thrown by playlistQueue is caught here and never reaches the caller.
 */
internal suspend fun queuePlaylistAndFlash(
    detail: PlaylistDetail,
    scope: CoroutineScope,
    flash: MutableState<String?>,
) {
    // The flash shows only when queuing succeeded; a failure returns without it.
    runCatching { ApiClient.playlistQueue(detail.id, false) }
        .onFailure { return }
    showPlaylistDetailFlash(scope, flash, "Queued on the house Jukebox")
}
