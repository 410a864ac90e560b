package com.ixretec.squink.phone.screens

/**
 * Default `{ null }` for the contentType parameter of LazyListScope.items.
 */
object NullContentTypeLambda : (Any?) -> Any? {
    /**
     * Ignores the item, so every entry gets the same null content type.
     */
    override fun invoke(item: Any?): Any? = null
}
