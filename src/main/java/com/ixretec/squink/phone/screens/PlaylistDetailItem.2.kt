package com.ixretec.squink.phone.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixretec.squink.phone.data.PlaylistDetail
import com.ixretec.squink.phone.data.PlaylistTrack
import com.ixretec.squink.phone.ui.Lime

import kotlinx.coroutines.CoroutineScope

/** One track row of the playlist detail list: title, artist · album, duration, play-now and More buttons. */
@Composable
internal fun PlaylistDetailItem(
    track: PlaylistTrack,
    detail: PlaylistDetail,
    scope: CoroutineScope,
    flash: MutableState<String?>,
    detailState: MutableState<PlaylistDetail?>,
) {
    // A row tap passes the playlist detail with the track; play-now passes only the track.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { playTrack(detail, track) }
            .padding(horizontal = 20.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weight gives this column the leftover width, so long titles ellipsize instead of
        // pushing the duration and buttons off.
        Column(modifier = Modifier.weight(1f)) {
            Text(track.title, fontSize = 14.sp, color = Lime.text, fontWeight = FontWeight.Medium, maxLines = 1, overflow = TextOverflow.Ellipsis)
            (listOfNotNull(track.artist, track.album).joinToString(" · ")).let {
                // If both artist and album are null the joined string is empty, so the second line
                // is dropped rather than left blank.
                if (it.isNotEmpty()) Text(it, fontSize = 11.sp, color = Lime.textMuted, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
        // A zero or negative duration shows no time at all.
        if (track.durationSeconds > 0) {
            // Shows minutes and zero-padded seconds: 125 seconds reads 2:05 and 3600 reads 60:00,
            // with no hours field.
            val d = track.durationSeconds.toLong(); Text("%d:%02d".format(d / 60, d % 60), fontSize = 12.sp, color = Lime.textMuted, modifier = Modifier.padding(start = 10.dp))
        }
        // Plays this track right away.
        IconButton(onClick = { playTrackNow(scope, track) { flash.value = it } }) {
            Icon(KitArt.Listen, "Play now", tint = Lime.accent, modifier = Modifier.size(32.dp))
        }
        // More actions for this track; may replace the shown playlist detail.
        IconButton(onClick = {
            trackActionsTap(scope, detail, track) { detailState.value = it }
        }) { Icon(KitArt.More, "More", tint = Lime.textMuted, modifier = Modifier.size(24.dp)) }
    }
}
