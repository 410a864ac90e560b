/*
 * Supplies the trash-can glyph for a delete button, fixed at 16 dp.
 */
package com.ixretec.squink.phone.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** "Delete" button glyph. */
@Composable
fun RowScope.DeletePlaylistIcon() {
    // No tint is passed, so the icon takes the content colour of its surrounding button; the
    // RowScope receiver only limits where it can be called.
    Icon(Icons.Outlined.Delete, contentDescription = "Delete playlist", modifier = Modifier.size(16.dp))
}
