package com.ixretec.squink.phone.data

/** The kind of library item a callback opens. */
enum class MediaKind { SERIES }
