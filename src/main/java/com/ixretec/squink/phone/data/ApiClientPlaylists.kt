package com.ixretec.squink.phone.data

/**
 * The user's playlists, without their tracks.
 */
suspend fun ApiClient.playlists(): List<PlaylistInfo> =
    getJsonArray("/api/playlists").let { a -> (0 until a.length()).map(a::getJSONObject).map(PlaylistInfo::from) }
