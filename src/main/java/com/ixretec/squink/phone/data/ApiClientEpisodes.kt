package com.ixretec.squink.phone.data

/**
 * One season's episodes, in order.
 */
suspend fun ApiClient.episodes(seriesId: String, season: Int): List<Episode> =
    getJsonArray("/api/series/$seriesId/seasons/$season/episodes").let { a -> (0 until a.length()).map(a::getJSONObject).map(Episode::from) }
