/*
 * Shows Pause while MusicPlayer.isPlaying is true and PlayArrow otherwise, tinted with the Lime
 * accent colour.
 */
package com.ixretec.squink.phone.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.ixretec.squink.phone.player.MusicPlayer
import com.ixretec.squink.phone.ui.Lime

@Composable
fun PlayPauseIcon() {
    // The flag is read during composition. The description stays "Play/pause" whichever glyph is
    // shown.
    Icon(
        if (MusicPlayer.isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
        contentDescription = "Play/pause",
        tint = Lime.accent,
    )
}
