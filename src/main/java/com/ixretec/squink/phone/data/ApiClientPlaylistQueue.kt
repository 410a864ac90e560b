/*
 * Posts to the playlist's queue endpoint with a play_now flag and returns the server's raw
 * response text.
 */
package com.ixretec.squink.phone.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun ApiClient.playlistQueue(id: Long, playNow: Boolean): String = withContext(Dispatchers.IO) {
	request("POST", "/api/playlists/$id/queue", JSONObject().put("play_now", playNow))
}
