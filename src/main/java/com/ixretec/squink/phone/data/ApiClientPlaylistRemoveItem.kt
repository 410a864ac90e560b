/*
 * Sends a DELETE for one playlist item on the IO dispatcher and returns the raw response body.
 */
package com.ixretec.squink.phone.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ApiClient.playlistRemoveItem(playlistId: Long, itemId: Long): String = withContext(Dispatchers.IO) {
	request("DELETE", "/api/playlists/$playlistId/tracks/$itemId")
}
