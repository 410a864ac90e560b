/*
 * Reads a host from the remote-address endpoint and returns it only when the reply's available
 * flag is true.
 */
package com.ixretec.squink.phone.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

public suspend fun learnRemoteAddress(): String? = withContext(Dispatchers.IO) {
  // runCatching turns request and parse errors into a null result instead of throwing.
  runCatching {
    val body = JSONObject(ApiClient.request("GET", "/api/remote-address"))
    if (body.optBoolean("available")) body.optStringOrNull("host") else null
  }.getOrNull()
}
