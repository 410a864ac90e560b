/*
 * Wraps MediaItem.from as a function from JSONObject to MediaItem.
 */
package com.ixretec.squink.phone.data

import org.json.JSONObject

private class MovieJsonMapper : Function1<JSONObject, MediaItem> {
  override fun invoke(json: JSONObject): MediaItem = MediaItem.from(json)


}
