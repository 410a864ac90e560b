package com.ixretec.squink.phone.data

/**
 * The movies added last, newest first.
 */
suspend fun ApiClient.recentMovies(): List<MediaItem> =
    getJsonArray("/api/movies/recent").let { a -> (0 until a.length()).map(a::getJSONObject).map(MediaItem::from) }
