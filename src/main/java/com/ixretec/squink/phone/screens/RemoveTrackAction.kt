/*
 * Removes one track from a playlist when invoked as a no-argument callback. It launches a
 * coroutine in the given scope that deletes the item through ApiClient, then refetches the
 * playlist into the shared detail state.
 */
package com.ixretec.squink.phone.screens

import androidx.compose.runtime.MutableState
import com.ixretec.squink.phone.data.ApiClient
import com.ixretec.squink.phone.data.PlaylistDetail
import com.ixretec.squink.phone.data.PlaylistTrack
import com.ixretec.squink.phone.data.playlistDetail
import com.ixretec.squink.phone.data.playlistRemoveItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class RemoveTrackAction(
    private val scope: CoroutineScope,
    private val detail: PlaylistDetail,
    private val track: PlaylistTrack,
    private val detailState: MutableState<PlaylistDetail?>,
) : () -> Unit {

    override fun invoke() {
        launchRemoval()
    }

    // Removes the track, then reloads the playlist; failures are swallowed.
    fun launchRemoval() {
        scope.launch {
            runCatching {
                ApiClient.playlistRemoveItem(detail.id, track.itemId)
                // The reload runs only if the removal call returns normally. If either call
                // throws, detailState keeps its previous value.
                detailState.value = ApiClient.playlistDetail(detail.id)
            }
        }
    }
}
