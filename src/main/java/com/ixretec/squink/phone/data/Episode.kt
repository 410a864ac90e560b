package com.ixretec.squink.phone.data

import org.json.JSONObject

data class Episode(
    val id: String,
    val episode: Int,
    val title: String,
    val overview: String?,
    val playable: Boolean,
    val shareName: String,
    val fileId: String,
) {
    /** "E3 · Title". */
    val displayTitle: String get() = "E$episode · $title"

    companion object {
        fun from(o: JSONObject) = Episode(
            id = o.optStringOrNull("id").orEmpty(),
            episode = o.optInt("episode", 0),
            title = o.optStringOrNull("title") ?: "Episode",
            overview = o.optStringOrNull("overview"),
            playable = o.optBoolean("playable"),
            shareName = o.optStringOrNull("share_name").orEmpty(),
            fileId = o.optStringOrNull("file_id").orEmpty(),
        )
    }
}
