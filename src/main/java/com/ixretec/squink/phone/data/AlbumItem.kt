package com.ixretec.squink.phone.data

import org.json.JSONObject

data class AlbumItem(
    val id: String,
    val title: String,
    val artist: String?,
    val year: Int?,
    val coverPath: String?,
    val tracks: List<TrackItem>,
) {
    companion object {
        /** The album lists carry no tracks; a missing "tracks" array gives an empty list. */
        fun from(o: JSONObject): AlbumItem {
            val ta = o.optJSONArray("tracks")
            return AlbumItem(
                id = o.optStringOrNull("id").orEmpty(),
                title = o.optStringOrNull("title") ?: "Album",
                artist = o.optStringOrNull("artist"),
                year = o.optIntOrNull("year"),
                coverPath = o.optStringOrNull("cover_path"),
                tracks = if (ta == null) emptyList() else (0 until ta.length()).map(ta::getJSONObject).map(TrackItem::from),
            )
        }
    }
}
