/*
 * Draws one full-width episode row showing its display title on up to two lines, and hands
 * playback to the caller through onPlay rather than starting it here.
 */
package com.ixretec.squink.phone.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ixretec.squink.phone.data.Episode
import com.ixretec.squink.phone.data.SeriesItem

@Composable private fun EpisodeRow(
    show: SeriesItem,
    episode: Episode,
    onPlay: (kind: String, id: String, title: String, resumeAt: Double?) -> Unit,
) {
    // Clickable comes before padding, so the tap area includes the vertical padding; a tap sends
    // kind "episode", the episode id, a "show — episode" title and null for resumeAt.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onPlay("episode", episode.id, "${show.title} — ${episode.displayTitle}", null) }
            .padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            episode.displayTitle,
            style = MaterialTheme.typography.bodyMedium,
            maxLines = 2,
        )
    }
}
