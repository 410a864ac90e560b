/*
 * Asks the jukebox to queue tracks, an album or both, with play_now set from the flag, and returns
 * the reply parsed as a JSONObject.
 */
package com.ixretec.squink.phone.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

public suspend fun jukeboxAdd(
  playNow: Boolean,
  trackIds: List<Long>,
  albumId: Long?,
): JSONObject = withContext(Dispatchers.IO) {
  val body = JSONObject().put("play_now", playNow)
  // An empty list or a null album is left out of the body, so a call with neither sends only
  // play_now.
  if (trackIds.isNotEmpty()) body.put("track_ids", JSONArray(trackIds))
  if (albumId != null) body.put("album_id", albumId)
  JSONObject(ApiClient.request("POST", "/api/jukebox/add", body))
}
