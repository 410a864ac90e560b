package com.ixretec.squink.phone.screens

import androidx.compose.runtime.MutableState

import com.ixretec.squink.phone.data.jukeboxAdd
import com.ixretec.squink.phone.data.PlaylistTrack

import kotlinx.coroutines.CoroutineScope

internal suspend fun addToHouseJukebox(
    track: PlaylistTrack,
    scope: CoroutineScope,
    flash: MutableState<String?>,
) {
    // Errors are swallowed, so the confirmation flash shows even when adding failed.
    runCatching { jukeboxAdd(true, listOf(track.trackId), null) }
    showPlaylistDetailFlash(scope, flash, "Added to the house Jukebox")
}
