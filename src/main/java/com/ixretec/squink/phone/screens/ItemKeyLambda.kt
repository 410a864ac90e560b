package com.ixretec.squink.phone.screens

import com.ixretec.squink.phone.data.PlaylistTrack

/**
 * Maps a list index to the key of the item at that index.
 */
class ItemKeyLambda(private val key: (PlaylistTrack) -> Any, private val items: List<PlaylistTrack>) : (Int) -> Any {
    /**
     * index must be within 0 until items.size, or List.get throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
