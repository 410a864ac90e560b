/*
 * Sends an empty POST to the jukebox previous endpoint on the IO dispatcher and returns the reply
 * parsed as a JSONObject.
 */
package com.ixretec.squink.phone.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

public suspend fun jukeboxPrevious(): JSONObject = withContext(Dispatchers.IO) {
  JSONObject(ApiClient.request("POST",
      "/api/jukebox/previous"))
}
