package com.ixretec.squink.phone.screens

import androidx.compose.runtime.MutableState

import com.ixretec.squink.phone.data.playlistCreate

/** Runs a create-new-playlist request and, only on success, hands the freshly-created playlist to
 * [addTo] before reporting [onDone] with its name. [busy] is cleared on failure (including when [addTo]
 * itself throws, not just on the create step). */
suspend fun createPlaylistAndAdd(
    name: String,
    addTo: suspend (playlistId: Long) -> Unit,
    onDone: (playlistName: String) -> Unit,
    busy: MutableState<Boolean>,
) {
    // Both steps share one runCatching, so a throw from either skips onDone and clears busy;
    // success leaves busy set.
    runCatching { playlistCreate(name).also { addTo(it.id) } }
        .onSuccess { onDone(it.name) }
        .onFailure { busy.value = false }
}
