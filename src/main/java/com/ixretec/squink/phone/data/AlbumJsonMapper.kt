/*
 * Wraps AlbumItem.from as a function from JSONObject to AlbumItem.
 */
package com.ixretec.squink.phone.data

import org.json.JSONObject

private class AlbumJsonMapper : Function1<JSONObject, AlbumItem> {
  override fun invoke(json: JSONObject): AlbumItem = AlbumItem.from(json)


}
