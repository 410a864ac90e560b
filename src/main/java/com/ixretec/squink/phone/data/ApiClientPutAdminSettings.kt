/*
 * Sends admin settings to the server as one flat JSON object of string values.
 */
package com.ixretec.squink.phone.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun ApiClient.putAdminSettings(changed: Map<String, String>) = withContext<Unit>(Dispatchers.IO) {
	// Only the keys in the map go into the body, so an empty map sends an empty object.
	request("PUT", "/api/admin/settings", JSONObject().apply { for ((k, v) in changed) put(k, v) })
}
