package com.ixretec.squink.phone.data

/**
 * The whole movie library.
 */
suspend fun ApiClient.movies(): List<MediaItem> =
    getJsonArray("/api/movies").let { a -> (0 until a.length()).map(a::getJSONObject).map(MediaItem::from) }
