package com.ixretec.squink.phone.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Callers cannot tell from this call whether the session was actually stopped.
 */
suspend fun ApiClient.stopHls(sessionId: String) = withContext<Unit>(Dispatchers.IO) {
	// Best-effort cleanup: failures to stop the session are ignored.
	try {
		request("DELETE", "/api/stream/hls/$sessionId")
	} catch (e: Exception) {
	}
}
