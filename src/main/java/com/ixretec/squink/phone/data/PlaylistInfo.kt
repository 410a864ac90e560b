/*
 * Reads a playlist summary from JSON. A missing id or track count reads as 0, and a null name
 * becomes "Playlist".
 */
package com.ixretec.squink.phone.data

import org.json.JSONObject

data class PlaylistInfo(
    val id: Long,
    val name: String,
    val trackCount: Int,
    val coverPath: String?,
) {
    companion object {
        fun from(o: JSONObject) = PlaylistInfo(
            id = o.optLong("id"),
            name = o.optStringOrNull("name") ?: "Playlist",
            trackCount = o.optInt("track_count", 0),
            coverPath = o.optStringOrNull("cover_path"),
        )
    }
}
