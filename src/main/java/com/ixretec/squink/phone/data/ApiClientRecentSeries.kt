package com.ixretec.squink.phone.data

/**
 * The series added last, newest first.
 */
suspend fun ApiClient.recentSeries(): List<SeriesItem> =
    getJsonArray("/api/series/recent").let { a -> (0 until a.length()).map(a::getJSONObject).map(SeriesItem::from) }
