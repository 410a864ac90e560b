package com.ixretec.squink.phone.data

/** A stream session on the server: its id and the path of its playlist. */
data class HlsSession(val sessionId: String, val playlist: String)
