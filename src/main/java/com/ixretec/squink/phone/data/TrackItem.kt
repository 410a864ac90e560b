package com.ixretec.squink.phone.data

import org.json.JSONObject

data class TrackItem(
    val id: String,
    val title: String,
    val number: Int,
    val durationSeconds: Double,
) {
    companion object {
        fun from(o: JSONObject) = TrackItem(
            id = o.optStringOrNull("id").orEmpty(),
            title = o.optStringOrNull("title") ?: "Track",
            number = o.optInt("number", 0),
            durationSeconds = o.optDouble("duration_seconds", 0.0),
        )
    }
}
