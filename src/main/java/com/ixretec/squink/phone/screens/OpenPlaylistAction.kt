/*
 * Captures a playlist and callback as a no-argument action; invoking it passes the playlist's id,
 * then its name.
 */
package com.ixretec.squink.phone.screens

import com.ixretec.squink.phone.data.PlaylistInfo

internal class OpenPlaylistAction(
  private val onOpenPlaylist: Function2<Long, String, Unit>,
  private val playlist: PlaylistInfo,
) : Function0<Unit> {
  override fun invoke() {
    onOpenPlaylist(playlist.id, playlist.name)
  }
}
