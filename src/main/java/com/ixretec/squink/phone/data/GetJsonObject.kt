/*
 * Sends a GET for the path on the IO dispatcher and parses the reply as a JSONObject; reply text
 * that is not an object throws.
 */
package com.ixretec.squink.phone.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

public suspend fun getJsonObject(path: String): JSONObject = withContext(Dispatchers.IO) {
  JSONObject(ApiClient.request("GET",
      path))
}
