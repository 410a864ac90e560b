package com.ixretec.squink.phone

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.Photo
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

/** The top-level tabs, each with its label, icon and root screen. */
enum class Tab(val label: String, val icon: ImageVector, val screen: Screen) {
    /**
     * Declaration order fixes each tab's ordinal and its place in entries. Each root screen is a
     * data object, so a screen maps back to one tab.
     */
    HOME("Home", Icons.Filled.Home, Screen.Home),
    MOVIES("Movies", Icons.Filled.Movie, Screen.Movies),
    TV("TV", Icons.Filled.Tv, Screen.TvShows),
    JUKEBOX("Jukebox", Icons.Filled.MusicNote, Screen.Jukebox),
    PHOTOS("Photos", Icons.Filled.Photo, Screen.Photos),
}

/** The tab's icon in the bottom bar; the label beside it names it. */
@Composable
internal fun TabIcon(tab: Tab) = Icon(tab.icon, contentDescription = null)
