/*
 * Reports the playback position and duration of one media item to the server and discards the
 * response.
 */
package com.ixretec.squink.phone.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun ApiClient.putProgress(
	mediaType: String,
	mediaId: String,
	positionSeconds: Double,
	durationSeconds: Double,
	watched: Boolean?,
) = withContext<Unit>(Dispatchers.IO) {
	val body = JSONObject()
		.put("media_type", mediaType)
		.put("media_id", idValue(mediaId))
		.put("position_seconds", positionSeconds)
		.put("duration_seconds", durationSeconds)
	// When watched is null the key is left out of the body rather than sent as null.
	if (watched != null) body.put("watched", watched)
	request("PUT", "/api/progress", body)
}
