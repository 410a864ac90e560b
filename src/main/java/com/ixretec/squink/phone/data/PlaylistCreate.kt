/*
 * Posts the name to create a playlist and builds a PlaylistInfo from the server's JSON reply.
 */
package com.ixretec.squink.phone.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

public suspend fun playlistCreate(name: String): PlaylistInfo = withContext(Dispatchers.IO) {
  PlaylistInfo.from(JSONObject(ApiClient.request("POST",
      "/api/playlists", JSONObject().put("name", name))))
}
