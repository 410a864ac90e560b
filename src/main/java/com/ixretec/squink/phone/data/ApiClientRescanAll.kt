/*
 * Posts to the admin rescan-all endpoint on the IO dispatcher and discards the response body.
 */
package com.ixretec.squink.phone.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ApiClient.rescanAll() = withContext<Unit>(Dispatchers.IO) {
	request("POST", "/api/admin/rescan-all")
}
