package com.ixretec.squink.phone.data

import org.json.JSONObject

/** The string at [key], or null when the key is missing or JSON null. */
fun JSONObject.optStringOrNull(key: String): String? =
    if (isNull(key)) null else opt(key)?.toString()

/** The int at [key], or null when the key is missing or JSON null. */
internal fun JSONObject.optIntOrNull(key: String): Int? =
    if (isNull(key)) null else optInt(key)
