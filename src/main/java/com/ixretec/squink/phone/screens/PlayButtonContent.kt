/*
 * Lays out a play arrow, a 6 dp gap and a bold "Play" label in a row. The bolder label and icon
 * mark it as the primary button.
 */
package com.ixretec.squink.phone.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** Filled "Play" button body. */
@Composable
fun RowScope.PlayButtonContent() {
    // The icon is 18 dp, two larger than the Jukebox icon.
    Icon(Icons.Filled.PlayArrow, contentDescription = null, modifier = Modifier.size(18.dp))
    Spacer(Modifier.width(6.dp))
    // Bold weight is the only styling here; colour and size come from the enclosing button.
    Text("Play", fontWeight = FontWeight.Bold)
}
