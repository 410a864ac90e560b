package com.ixretec.squink.phone.data

/**
 * Movies and episodes with saved progress, most recent first.
 */
suspend fun ApiClient.continueWatching(): List<ContinueItem> =
    getJsonArray("/api/continue-watching").let { a -> (0 until a.length()).map(a::getJSONObject).map(ContinueItem::from) }
