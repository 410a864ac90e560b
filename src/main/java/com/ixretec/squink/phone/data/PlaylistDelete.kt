/*
 * Sends DELETE for playlist id on the IO dispatcher and returns the raw reply text.
 */
package com.ixretec.squink.phone.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public suspend fun playlistDelete(id: Long): String = withContext(Dispatchers.IO) {
  ApiClient.request("DELETE", "/api/playlists/$id")
}
