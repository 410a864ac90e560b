/*
 * Turns one playlist track into a no-argument callback that adds it to the house Jukebox.
 */
package com.ixretec.squink.phone.screens

import androidx.compose.runtime.MutableState

import com.ixretec.squink.phone.data.PlaylistTrack

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PlaylistTrackAddAction(
    private val scope: CoroutineScope,
    private val track: PlaylistTrack,
    private val flash: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // Returns at once; the add and any flash run later in this coroutine.
        scope.launch { addToHouseJukebox(track, scope, flash) }
    }
}
