/*
 * Holds two fixed row-scoped labels reading "Play" in bold, meant as button content, which differ
 * only in font size, 15 sp against 13 sp.
 */
package com.ixretec.squink.phone.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal object ComposableSingletonsLibraryScreens {
    @JvmField
    val `lambda-1`: @Composable (RowScope.() -> Unit) = { Text(text = "Play", fontSize = 15.sp, fontWeight = FontWeight.Bold) }

    @JvmField
    val `lambda-2`: @Composable (RowScope.() -> Unit) = { Text(text = "Play", fontSize = 13.sp, fontWeight = FontWeight.Bold) }
}
