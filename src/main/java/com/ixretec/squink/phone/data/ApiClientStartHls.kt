/*
 * Starts an HLS stream for one media item with the given audio and burn_subtitle numbers and
 * returns its session id and playlist.
 */
package com.ixretec.squink.phone.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun ApiClient.startHls(kind: String, id: String, audio: Int, burnSubtitle: Int): HlsSession = withContext(Dispatchers.IO) {
	val json = JSONObject(request("POST", "/api/stream/hls/$kind/$id?audio=$audio&burn_subtitle=$burnSubtitle"))
	HlsSession(
		sessionId = json.opt("session_id")?.toString().orEmpty(),
		playlist = json.optString("playlist", ""),
	)
}
