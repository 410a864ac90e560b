package com.ixretec.squink.phone.screens

/** A pick target: a list of track ids or an album id, with a display label. */
internal data class PickTarget(
    val trackIds: List<Long> = emptyList(),
    val albumId: Long? = null,
    val label: String,
)
