/*
 * Draws the outlined speaker glyph at a fixed 18 dp, tinted with the muted Lime text colour.
 */
package com.ixretec.squink.phone.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Speaker
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ixretec.squink.phone.ui.Lime

@Composable
fun AddToHouseJukeboxIcon() {
    // No modifier parameter is taken, so callers cannot resize or pad the icon.
    Icon(
        imageVector = Icons.Outlined.Speaker,
        contentDescription = "Add to house jukebox",
        modifier = Modifier.size(18.dp),
        tint = Lime.textMuted,
    )
}
