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
    // The confirmation flash shows only when adding succeeded; a failure returns without it.
    runCatching { jukeboxAdd(true, listOf(track.trackId), null) }
        .onFailure { return }
    showPlaylistDetailFlash(scope, flash, "Added to the house Jukebox")
}
