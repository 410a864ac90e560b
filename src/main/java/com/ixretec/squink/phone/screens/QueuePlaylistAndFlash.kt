package com.ixretec.squink.phone.screens

import androidx.compose.runtime.MutableState

import com.ixretec.squink.phone.data.ApiClient
import com.ixretec.squink.phone.data.PlaylistDetail
import com.ixretec.squink.phone.data.playlistQueue

import kotlinx.coroutines.CoroutineScope

internal suspend fun queuePlaylistAndFlash(
    detail: PlaylistDetail,
    scope: CoroutineScope,
    flash: MutableState<String?>,
) {
    // Any failure is swallowed, so the flash shows even when queuing failed.
    runCatching { ApiClient.playlistQueue(detail.id, false) }
    showPlaylistDetailFlash(scope, flash, "Queued on the house Jukebox")
}
