/*
 * Ignores its argument and always answers null, whatever item is passed.
 */
package com.ixretec.squink.phone.screens

class JukeboxItemsNullKey : Function1<Any?, Nothing?> {
  override fun invoke(item: Any?): Nothing? = null
}
