/*
 * Draws the filled skip-next icon at Icon's default size, tinted with the Lime text colour.
 */
package com.ixretec.squink.phone.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.ixretec.squink.phone.ui.Lime

@Composable
fun NextIcon() = Icon(Icons.Filled.SkipNext, contentDescription = "Next", tint = Lime.text)
