package com.ixretec.squink.phone.data

/**
 * Every album of the library, without tracks.
 */
suspend fun ApiClient.albums(): List<AlbumItem> =
    getJsonArray("/api/albums").let { a -> (0 until a.length()).map(a::getJSONObject).map(AlbumItem::from) }
