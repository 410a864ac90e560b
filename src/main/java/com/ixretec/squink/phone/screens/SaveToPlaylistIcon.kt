/*
 * Draws the playlist-add glyph at 19 dp in the muted Lime text colour, labelled "Save to a
 * playlist".
 */
package com.ixretec.squink.phone.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.PlaylistAdd
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ixretec.squink.phone.ui.Lime

@Composable
fun SaveToPlaylistIcon() {
    // The AutoMirrored variant flips horizontally in right-to-left layouts.
    Icon(
        imageVector = Icons.AutoMirrored.Filled.PlaylistAdd,
        contentDescription = "Save to a playlist",
        modifier = Modifier.size(19.dp),
        tint = Lime.textMuted,
    )
}
