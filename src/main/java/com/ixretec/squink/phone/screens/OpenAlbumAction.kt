/*
 * Wraps an album and callback as a no-argument action that passes the album's id, then its title.
 */
package com.ixretec.squink.phone.screens

import com.ixretec.squink.phone.data.AlbumItem

internal class OpenAlbumAction(
  private val onOpenAlbum: Function2<String, String, Unit>,
  private val album: AlbumItem,
) : Function0<Unit> {
  override fun invoke() {
    onOpenAlbum(album.id, album.title)
  }
}
