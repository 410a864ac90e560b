/*
 * Reads one playlist entry from JSON, keeping its item_id separate from the track_id it points to.
 */
package com.ixretec.squink.phone.data

import org.json.JSONObject

data class PlaylistTrack(
    val itemId: Long,
    val trackId: Long,
    val title: String,
    val artist: String?,
    val album: String?,
    val durationSeconds: Double,
    val coverPath: String?,
) {
    companion object {
        /**
         * Missing ids read as 0 and a missing duration as 0.0. A null title becomes "Track", while
         * the other text fields stay null.
         */
        fun from(o: JSONObject) = PlaylistTrack(
            itemId = o.optLong("item_id"),
            trackId = o.optLong("track_id"),
            title = o.optStringOrNull("title") ?: "Track",
            artist = o.optStringOrNull("artist"),
            album = o.optStringOrNull("album"),
            durationSeconds = o.optDouble("duration_seconds", 0.0),
            coverPath = o.optStringOrNull("cover_path"),
        )
    }
}
