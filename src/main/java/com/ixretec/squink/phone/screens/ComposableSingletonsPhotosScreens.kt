/*
 * Holds one shared close icon with an explicit white tint, which replaces the surrounding content
 * color that an icon would otherwise use.
 */
package com.ixretec.squink.phone.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal object ComposableSingletonsPhotosScreens {
    @JvmField
    val `lambda-1`: @Composable (() -> Unit) = { Icon(imageVector = Icons.Default.Close, contentDescription = "Close", tint = Color.White) }
}
