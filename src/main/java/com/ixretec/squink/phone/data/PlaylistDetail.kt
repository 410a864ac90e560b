/*
 * Builds a playlist and its tracks from a JSON object, parsing each "tracks" entry with
 * PlaylistTrack.from.
 */
package com.ixretec.squink.phone.data

import org.json.JSONObject

data class PlaylistDetail(
    val id: Long,
    val name: String,
    val tracks: List<PlaylistTrack>,
) {
    companion object {
        fun from(o: JSONObject): PlaylistDetail {
            val list = mutableListOf<PlaylistTrack>()
            val ta = o.optJSONArray("tracks")
            // A missing or non-array "tracks" value leaves the track list empty.
            if (ta != null) {
                for (i in 0 until ta.length()) {
                    // Entries that are not JSON objects are skipped.
                    ta.optJSONObject(i)?.let { list += PlaylistTrack.from(it) }
                }
            }
            return PlaylistDetail(
                id = o.optLong("id"),
                name = o.optStringOrNull("name") ?: "Playlist",
                tracks = list,
            )
        }
    }
}
