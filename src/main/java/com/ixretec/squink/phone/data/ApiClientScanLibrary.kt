/*
 * Posts a scan request for one library id and ignores the response body.
 */
package com.ixretec.squink.phone.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ApiClient.scanLibrary(id: String) = withContext<Unit>(Dispatchers.IO) {
	request("POST", "/api/libraries/$id/scan")
}
