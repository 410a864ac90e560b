package com.ixretec.squink.phone.data

import org.json.JSONObject

data class PhotoItem(
    val id: String,
    val title: String,
    val thumbPath: String?,
    val displayPath: String?,
    val isVideo: Boolean,
) {
    companion object {
        fun from(o: JSONObject) = PhotoItem(
            id = o.optStringOrNull("id").orEmpty(),
            title = o.optStringOrNull("title") ?: "",
            thumbPath = o.optStringOrNull("thumb_path"),
            displayPath = o.optStringOrNull("display_path"),
            isVideo = o.optBoolean("is_video"),
        )
    }
}
