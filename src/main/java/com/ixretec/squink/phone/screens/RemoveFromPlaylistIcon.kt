/*
 * Draws a 15 dp close cross in the muted Lime text colour, labelled for removing a track from a
 * playlist.
 */
package com.ixretec.squink.phone.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ixretec.squink.phone.ui.Lime

/** Small remove-from-playlist icon. */
@Composable
fun RemoveFromPlaylistIcon() {
    // StopIcon uses the same Close glyph and tint. The size and description are what tell the two
    // apart.
    Icon(
        imageVector = Icons.Filled.Close,
        contentDescription = "Remove from playlist",
        modifier = Modifier.size(15.dp),
        tint = Lime.textMuted,
    )
}
