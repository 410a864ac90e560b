/*
 * Turns a per-item key function into one looked up by list index.
 */
package com.ixretec.squink.phone.screens

class AlbumDetailItemsKey(
  private val key: Function1<Any?, Any?>,
  private val items: List<Any?>,
) : Function1<Int, Any?> {
  override fun invoke(index: Int): Any? = key(items[index])
}
