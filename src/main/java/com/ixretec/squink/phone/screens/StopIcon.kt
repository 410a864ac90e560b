/*
 * Draws a 16 dp muted close cross labelled "Stop".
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

/**
 * The glyph matches RemoveFromPlaylistIcon, but this one is 1 dp larger.
 */
@Composable
fun StopIcon() = Icon(Icons.Filled.Close, contentDescription = "Stop", modifier = Modifier.size(16.dp), tint = Lime.textMuted)
