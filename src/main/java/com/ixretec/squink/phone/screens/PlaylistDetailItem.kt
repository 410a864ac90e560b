/*
 * Renders a playlist's detail screen in Compose. There is one header item with the cover, name,
 * song count and PLAY, FLASH PLAYER and DELETE buttons, plus one row item for each track. PLAY
 * builds a numbered TrackItem list and hands it to MusicPlayer starting at index 0. The other
 * header buttons launch suspend helpers on the caller's CoroutineScope, passing along the shared
 * flash state or the onDeleted callback. Track rows get their click handlers from factory
 * functions that are called during composition and return lambdas. The two composables share a
 * name and are told apart by their receiver and parameters.
 */
package com.ixretec.squink.phone.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixretec.squink.phone.data.PlaylistDetail
import com.ixretec.squink.phone.data.PlaylistTrack
import com.ixretec.squink.phone.data.TrackItem
import com.ixretec.squink.phone.player.MusicPlayer
import com.ixretec.squink.phone.ui.Artwork
import com.ixretec.squink.phone.ui.Lime
import com.ixretec.squink.phone.ui.LimeButton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The header is declared as an extension on LazyItemScope, so it can only be called from inside a
 * lazy list item block, where it sits above the track rows.
 */
@Composable
internal fun LazyItemScope.PlaylistDetailItem(
    detail: PlaylistDetail,
    scope: CoroutineScope,
    onDeleted: () -> Unit,
    flash: MutableState<String?>,
    ) {
    Column(
        Modifier.fillMaxWidth().padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        ) {
        Box(
            Modifier.width(160.dp).aspectRatio(1f).clip(RoundedCornerShape(12.dp)),
            ) {
            // The cover is the coverPath of the first track that has one. If no track has a cover,
            // or the playlist is empty, the placeholder box with the queue icon is drawn instead.
            // PLAY repeats this same lookup.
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
        // Pluralises by exact count, so 1 gives "1 song" while 0 or 3 give "0 songs" and "3
        // songs".
        Text(
            "${detail.tracks.size} song${if (detail.tracks.size == 1) "" else "s"}",
            Modifier.padding(top = 2.dp), color = Lime.textMuted, fontSize = 12.sp,
            )
        Spacer(Modifier.height(14.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
            // mapIndexed numbers the tracks from 1, so tracks [a, b] become TrackItems numbered 1
            // and 2, each with its trackId converted to a string. Playback starts at index 0.
            // Because the button is disabled for an empty playlist, this path never passes
            // MusicPlayer an empty list.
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
            // The suspend helper runs inside scope.launch so the click handler returns at once.
            // The same scope is also passed in for any work the helper starts. Like PLAY, the
            // button is disabled when there are no tracks.
            LimeButton(
                onClick = { scope.launch { queuePlaylistAndFlash(detail, scope, flash) } },
                danger = false,
                enabled = detail.tracks.isNotEmpty(),
            ) { Text("FLASH PLAYER") }
            // DELETE has no enabled guard, so an empty playlist can still be deleted. The
            // onDeleted callback is handed to the helper rather than called here.
            LimeButton(
                onClick = { scope.launch { deletePlaylistAndNotify(detail, onDeleted) } },
                danger = false,
            ) { Text("DELETE") }
        }
    }
}

/** One track row of the playlist detail list: title, artist · album, duration, play-now and More buttons. */
@Composable
internal fun PlaylistDetailItem(
    track: PlaylistTrack,
    detail: PlaylistDetail,
    scope: CoroutineScope,
    flash: MutableState<String?>,
    detailState: MutableState<PlaylistDetail?>,
) {
    // PlaylistTrackPlay(detail, track) runs on each recomposition, and whatever it returns becomes
    // the row's onClick.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = PlaylistTrackPlay(detail, track))
            .padding(horizontal = 20.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(track.title, fontSize = 14.sp, color = Lime.text, fontWeight = FontWeight.Medium, maxLines = 1, overflow = TextOverflow.Ellipsis)
            (listOfNotNull(track.artist, track.album).joinToString(" · ")).let {
                if (it.isNotEmpty()) Text(it, fontSize = 11.sp, color = Lime.textMuted, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
        // A duration of zero or less hides the time label.
        if (track.durationSeconds > 0) {
            // Minutes and zero-padded seconds, so 185 seconds shows as "3:05" and 59 as "0:59".
            val d = track.durationSeconds.toLong(); Text("%d:%02d".format(d / 60, d % 60), fontSize = 12.sp, color = Lime.textMuted, modifier = Modifier.padding(start = 10.dp))
        }
        // Plays this track right away.
        IconButton(onClick = PlaylistTrackAddAction(scope, track, flash)) {
            Icon(KitArt.Listen, "Play now", tint = Lime.accent, modifier = Modifier.size(32.dp))
        }
        // More actions for this track; may replace the shown playlist detail.
        IconButton(onClick = {
            RemoveTrackAction(scope, detail, track, detailState)()
        }) { Icon(KitArt.More, "More", tint = Lime.textMuted, modifier = Modifier.size(24.dp)) }
    }
}

/** The two plain icons of a playlist row. */
internal object KitArt {
    /**
     * Used as the play-now icon in each track row.
     */
    val Listen: ImageVector = Icons.Filled.PlayCircle
    /**
     * Used as the More icon in each track row.
     */
    val More: ImageVector = Icons.Filled.MoreVert
}
