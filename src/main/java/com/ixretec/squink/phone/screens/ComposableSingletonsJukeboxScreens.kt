/*
 * Holds fixed composable icon slots for the jukebox screens, each a stored lambda that draws one
 * Material icon with a text description for accessibility. Values typed with a RowScope receiver
 * can only be invoked inside a row, such as a button's content slot, while the plain ones suit
 * icon parameters that take no receiver. Each value is a single field on one object, so every
 * caller shares the same lambda instance.
 */
package com.ixretec.squink.phone.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.FolderOpen
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.Wifi
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object ComposableSingletonsJukeboxScreens {
    @JvmField
    val `lambda-1`: @Composable (() -> Unit) = { Icon(imageVector = Icons.Default.MusicNote, contentDescription = "Empty") }

    /**
     * Draws the same folder icon as `lambda-4` and `lambda-11`, but each is its own instance, so
     * editing one leaves the other two unchanged.
     */
    @JvmField
    val `lambda-10`: @Composable (RowScope.() -> Unit) = { Icon(Icons.Default.Folder, contentDescription = "Folder") }

    @JvmField
    val `lambda-11`: @Composable (RowScope.() -> Unit) = { Icon(Icons.Default.Folder, contentDescription = "Folder") }

    @JvmField
    val `lambda-12`: @Composable (() -> Unit) = { Icon(imageVector = Icons.Default.Folder, contentDescription = "Root") }

    @JvmField
    val `lambda-13`: @Composable (() -> Unit) = { Icon(Icons.Default.Folder, contentDescription = "Subfolder") }

    @JvmField
    val `lambda-14`: @Composable (() -> Unit) = { Icon(imageVector = Icons.Default.FolderOpen, contentDescription = "Pick folder") }

    @JvmField
    val `lambda-15`: @Composable (() -> Unit) = { Icon(Icons.Default.FolderOpen, contentDescription = "Switch folder") }

    /**
     * A null description marks this icon as decorative, so accessibility services skip it.
     */
    @JvmField
    val `lambda-16`: @Composable (() -> Unit) = { Icon(Icons.Default.FolderOpen, contentDescription = null) }

    /**
     * Matches `lambda-6` in icon and description, while `lambda-7` draws the same Wi-Fi icon as
     * `lambda-3` but takes no row receiver.
     */
    @JvmField
    val `lambda-2`: @Composable (RowScope.() -> Unit) = { Icon(Icons.AutoMirrored.Filled.VolumeUp, contentDescription = "Swinging") }

    @JvmField
    val `lambda-3`: @Composable (RowScope.() -> Unit) = { Icon(Icons.Default.Wifi, contentDescription = "Wireless") }

    @JvmField
    val `lambda-4`: @Composable (RowScope.() -> Unit) = { Icon(Icons.Default.Folder, contentDescription = "Folder") }

    @JvmField
    val `lambda-5`: @Composable (() -> Unit) = { Icon(imageVector = Icons.Default.PlayArrow, contentDescription = "Play") }

    @JvmField
    val `lambda-6`: @Composable (RowScope.() -> Unit) = { Icon(imageVector = Icons.AutoMirrored.Filled.VolumeUp, contentDescription = "Swinging") }

    @JvmField
    val `lambda-7`: @Composable (() -> Unit) = { Icon(imageVector = Icons.Default.Wifi, contentDescription = "Wireless") }

    @JvmField
    val `lambda-8`: @Composable (() -> Unit) = { Icon(imageVector = Icons.Default.SkipNext, contentDescription = "Advance") }

    @JvmField
    val `lambda-9`: @Composable (RowScope.() -> Unit) = { Icon(Icons.Default.SkipNext, contentDescription = "Advance") }
}
