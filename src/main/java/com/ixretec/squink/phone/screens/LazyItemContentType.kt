package com.ixretec.squink.phone.screens

/** Maps a grid index to the content type of the item at that index. */
private class LazyItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * An index outside items throws, so the grid must pass only valid indices.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
