package com.ixretec.squink.phone.data

import org.json.JSONObject

/** A movie or episode with saved progress, as the server's continue-watching list gives it. */
data class ContinueItem(
    val mediaType: String,
    val mediaId: String,
    val title: String,
    val subtitle: String?,
    val positionSeconds: Double,
    val fraction: Double,
    val posterPath: String?,
    val backdropPath: String?,
) {
    companion object {
        fun from(o: JSONObject) = ContinueItem(
            mediaType = o.optStringOrNull("media_type").orEmpty(),
            mediaId = o.optStringOrNull("media_id").orEmpty(),
            title = o.optStringOrNull("title") ?: "",
            subtitle = o.optStringOrNull("subtitle"),
            positionSeconds = o.optDouble("position_seconds", 0.0),
            fraction = o.optDouble("fraction", 0.0),
            posterPath = o.optStringOrNull("poster_path"),
            backdropPath = o.optStringOrNull("backdrop_path"),
        )
    }
}
