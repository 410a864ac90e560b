package com.ixretec.squink.phone.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.QueueMusic
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixretec.squink.phone.data.PlaylistDetail
import com.ixretec.squink.phone.data.TrackItem
import com.ixretec.squink.phone.player.MusicPlayer
import com.ixretec.squink.phone.ui.Artwork
import com.ixretec.squink.phone.ui.Lime
import com.ixretec.squink.phone.ui.LimeButton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
private fun LazyItemScope.PlaylistDetailItem(
    detail: PlaylistDetail,
    scope: CoroutineScope,
    onDeleted: () -> Unit,
    flash: MutableState<String>,
    ) {
    Column(
        Modifier.fillMaxWidth().padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        ) {
        // The clip rounds the artwork's corners. aspectRatio keeps the box a 160dp square.
        Box(
            Modifier.width(160.dp).aspectRatio(1f).clip(RoundedCornerShape(12.dp)),
            ) {
            // The cover is taken from the first track that has a coverPath, not simply the first
            // track. If no track has one, a placeholder icon is drawn instead.
            val cover = detail.tracks.firstOrNull { it.coverPath != null }?.coverPath
            if (cover != null)
                Artwork(cover, detail.name, Modifier.fillMaxSize())
            else
                Box(
                    Modifier.fillMaxSize().background(Lime.charcoal)
                        .border(2.dp, Lime.accentDim, RoundedCornerShape(12.dp)),
                    contentAlignment = Alignment.Center,
                    ) {
                    Icon(Icons.AutoMirrored.Filled.QueueMusic, null, Modifier.size(44.dp), tint = Lime.accent)
                }
        }
        Text("PLAYLIST", Modifier.padding(top = 12.dp), color = Lime.accent, fontSize = 10.sp,
            fontWeight = FontWeight.Bold,
            )
        Text(detail.name, color = Lime.text, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        // A count of exactly 1 reads "1 song". Any other count, including 0, gets "songs".
        Text(
            "${detail.tracks.size} song${if (detail.tracks.size == 1) "" else "s"}",
            Modifier.padding(top = 2.dp), color = Lime.textMuted, fontSize = 12.sp,
            )
        Spacer(Modifier.height(14.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
            // Track numbers are the 1-based position in this playlist, so the third entry plays as
            // number 3 whatever its album number. Playback starts at index 0 and uses the same
            // cover rule as the header. The button is disabled when there are no tracks, so an
            // empty list never reaches the player.
            LimeButton(
                onClick = {
                    val songs = detail.tracks.mapIndexed { i, t ->
                        TrackItem(t.trackId.toString(), t.title, i + 1, t.durationSeconds)
                    }
                    MusicPlayer.play(
                        songs,
                        0,
                        detail.name,
                        detail.tracks.firstOrNull { it.coverPath != null }?.coverPath,
                        )
                },
                enabled = detail.tracks.isNotEmpty(),
            ) { Text("PLAY") }
            // Flashing is disabled for an empty playlist, just like PLAY.
            LimeButton(
                onClick = { scope.launch { flashPlaylist(detail, scope, flash) } },
                danger = false,
                enabled = detail.tracks.isNotEmpty(),
            ) { Text("FLASH PLAYER") }
            // DELETE stays enabled even when the playlist is empty. onDeleted is handed to
            // removePlaylist to call.
            LimeButton(
                onClick = { scope.launch { removePlaylist(onDeleted, detail) } },
                danger = false,
            ) { Text("DELETE") }
        }
    }
}
