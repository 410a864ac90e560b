/*
 * Lays out the speaker icon, a 6 dp gap and the "Jukebox" label in a row. It is meant to be placed
 * inside a button's row content.
 */
package com.ixretec.squink.phone.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Speaker
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** "Jukebox" button body. */
@Composable
fun RowScope.JukeboxButtonContent() {
    // A null description marks the icon as decorative, so accessibility services read only the
    // "Jukebox" text.
    Icon(Icons.Outlined.Speaker, contentDescription = null, modifier = Modifier.size(16.dp))
    // This gap matches the spacing in PlayButtonContent, so the two buttons line up.
    Spacer(Modifier.width(6.dp))
    Text("Jukebox")
}
