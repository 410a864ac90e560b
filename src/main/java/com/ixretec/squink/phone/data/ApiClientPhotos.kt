package com.ixretec.squink.phone.data

/**
 * Every photo and video of the photo library.
 */
suspend fun ApiClient.photos(): List<PhotoItem> =
    getJsonArray("/api/photos").let { a -> (0 until a.length()).map(a::getJSONObject).map(PhotoItem::from) }
