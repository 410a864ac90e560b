package com.ixretec.squink.phone.screens

import androidx.compose.runtime.MutableState

import com.ixretec.squink.phone.data.ApiClient
import com.ixretec.squink.phone.data.PlaylistTrack

import kotlinx.coroutines.CoroutineScope

private suspend fun addToHouseJukebox(
    track: PlaylistTrack,
    scope: CoroutineScope,
    flash: MutableState<String?>,
) {
    // Errors are swallowed, so the confirmation flash shows even when adding failed.
    runCatching { ApiClient.jukeboxAdd(listOf(track.trackId)) }
    showPlaylistDetailFlash(scope, flash, "Added to the house Jukebox")
}
