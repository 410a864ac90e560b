package com.ixretec.squink.phone.data

/**
 * One movie with its files.
 */
suspend fun ApiClient.movieDetail(id: String): MediaItem =
    MediaItem.from(getJsonObject("/api/movies/$id"))
