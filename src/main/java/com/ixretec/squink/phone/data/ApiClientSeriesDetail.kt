package com.ixretec.squink.phone.data

/**
 * One series with its season numbers.
 */
suspend fun ApiClient.seriesDetail(id: String): SeriesItem =
    SeriesItem.from(getJsonObject("/api/series/$id"))
