package com.ixretec.squink.phone.data

/**
 * One playlist with its tracks.
 */
suspend fun ApiClient.playlistDetail(id: Long): PlaylistDetail =
    PlaylistDetail.from(getJsonObject("/api/playlists/$id"))
