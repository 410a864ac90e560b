package com.ixretec.squink.phone.data

/**
 * One album with its numbered tracks.
 */
suspend fun ApiClient.albumDetail(id: String): AlbumItem =
    AlbumItem.from(getJsonObject("/api/albums/$id"))
