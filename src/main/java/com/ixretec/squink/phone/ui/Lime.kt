/*
 * The fixed colours of the dark lime theme, and the Material dark colour scheme built from them,
 * so Material components pick up the same accent and surfaces.
 */
package com.ixretec.squink.phone.ui

import androidx.compose.material3.darkColorScheme
import androidx.compose.ui.graphics.Color

/** The app's colours: a dark theme with a lime accent. */
object Lime {
    val text = Color(0xFFEEF2E6)
    val textMuted = Color(0xFFA4AE98)
    val muted = Color(0xFF8C9682)
    val sub = Color(0xFFC6CFB9)
    /**
     * Both the Material primary and the lime of LimeButton, selected chips and the fallback letter
     * in Artwork.
     */
    val accent = Color(0xFFB8E62E)
    val accentDim = Color(0xFF5F7A16)
    val onAccent = Color(0xFF151A0A)
    val surface = Color(0xFF1B1E17)
    val surfaceHigh = Color(0xFF292E24)
    val charcoal = Color(0xFF22261D)
    val sunk = Color(0xFF0F110C)
    val hairline = Color(0xFF3C4334)
    val limeDeep = Color(0xFFD3F36B)
    val limeDim = Color(0xFF3A4A12)
}

/** The Material 3 colour scheme built from [Lime]. */
val phoneColorScheme = darkColorScheme(
    primary = Lime.accent,
    onPrimary = Lime.onAccent,
    secondary = Lime.accentDim,
    onSecondary = Lime.text,
    background = Lime.sunk,
    onBackground = Lime.text,
    surface = Lime.surface,
    onSurface = Lime.text,
    surfaceVariant = Lime.surfaceHigh,
    onSurfaceVariant = Lime.textMuted,
    outline = Lime.hairline,
)
