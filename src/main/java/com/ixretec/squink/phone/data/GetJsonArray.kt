/*
 * Sends a GET for the path on the IO dispatcher and parses the reply as a JSONArray; reply text
 * that is not an array throws.
 */
package com.ixretec.squink.phone.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray

public suspend fun getJsonArray(path: String): JSONArray = withContext(Dispatchers.IO) {
  JSONArray(ApiClient.request("GET", path))
}
