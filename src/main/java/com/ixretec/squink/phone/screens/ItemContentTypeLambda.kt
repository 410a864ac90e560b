package com.ixretec.squink.phone.screens

import com.ixretec.squink.phone.data.PlaylistTrack

/**
 * Maps a list index to the content type of the item at that index.
 */
class ItemContentTypeLambda(private val contentType: (PlaylistTrack) -> Any?, private val items: List<PlaylistTrack>) : (Int) -> Any? {
    /**
     * A null result from contentType is returned as is; index must be within items.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
