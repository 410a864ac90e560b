/*
 * Posts track ids, an album or both to playlist id and returns the raw reply text unparsed.
 */
package com.ixretec.squink.phone.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

public suspend fun playlistAdd(
  trackIds: List<Long>,
  albumId: Long?,
  id: Long,
): String = withContext(Dispatchers.IO) {
  val body = JSONObject()
  // An empty list and a null album are both omitted, so that input posts an empty object.
  if (trackIds.isNotEmpty()) body.put("track_ids", JSONArray(trackIds))
  if (albumId != null) body.put("album_id", albumId)
  ApiClient.request("POST", "/api/playlists/$id/tracks", body)
}
