package com.ixretec.squink.phone.data

import org.json.JSONObject

data class SeriesItem(
    val id: String,
    val title: String,
    val year: Int?,
    val posterPath: String?,
    val overview: String?,
    val seasons: List<Int>,
) {
    /** "1 season", "3 seasons", or null with none. */
    val seasonsText: String?
        get() = seasons.size.takeIf { it > 0 }?.let { if (it == 1) "1 season" else "$it seasons" }

    companion object {
        fun from(o: JSONObject): SeriesItem {
            val sa = o.optJSONArray("seasons")
            return SeriesItem(
                id = o.optStringOrNull("id").orEmpty(),
                title = o.optStringOrNull("title") ?: "Series",
                year = o.optIntOrNull("year"),
                posterPath = o.optStringOrNull("poster_path"),
                overview = o.optStringOrNull("overview"),
                seasons = if (sa == null) emptyList() else (0 until sa.length()).map(sa::getInt),
            )
        }
    }
}
