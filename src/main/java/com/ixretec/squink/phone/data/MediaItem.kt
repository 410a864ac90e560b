package com.ixretec.squink.phone.data

import org.json.JSONObject

/** A file of a movie on the server, with the share it lies on. */
data class MediaFile(val shareName: String)

/** A movie. */
data class MediaItem(
    val id: String,
    val title: String,
    val year: Int?,
    val posterPath: String?,
    val runtimeText: String?,
    val files: List<MediaFile>,
) {
    companion object {
        /** A runtime of 112 minutes reads "1h 52m", of 45 minutes "45m"; none gives null. */
        fun from(o: JSONObject): MediaItem {
            val minutes = o.optIntOrNull("runtime_minutes")?.takeIf { it > 0 }
            val fa = o.optJSONArray("files")
            return MediaItem(
                id = o.optStringOrNull("id").orEmpty(),
                title = o.optStringOrNull("title") ?: "Movie",
                year = o.optIntOrNull("year"),
                posterPath = o.optStringOrNull("poster_path"),
                runtimeText = minutes?.let { if (it >= 60) "${it / 60}h ${it % 60}m" else "${it}m" },
                files = if (fa == null) emptyList()
                else (0 until fa.length()).map { MediaFile(fa.getJSONObject(it).optString("share_name")) },
            )
        }
    }
}
