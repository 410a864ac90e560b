/*
 * Entry activity of the phone app. On creation it initializes Prefs and MusicPlayer, restores any
 * saved server session into ApiClient, then shows a Compose UI whose navigation is a back stack of
 * Screen values kept in Compose state. Only the last stack entry is rendered: detail screens are
 * pushed, back pops them, and tabs, login, logout and connect reset the stack to one root. Every
 * screen except Connect, Login and PhotoViewer is wrapped in a top bar, an optional mini player
 * and a bottom tab bar. Playback requests leave this activity through intents to PlayerActivity.
 */
package com.ixretec.squink.phone

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixretec.squink.phone.data.ApiClient
import com.ixretec.squink.phone.data.MemCache
import com.ixretec.squink.phone.data.PhotoItem
import com.ixretec.squink.phone.data.Prefs
import com.ixretec.squink.phone.player.MusicPlayer
import com.ixretec.squink.phone.player.PlayerActivity
import com.ixretec.squink.phone.screens.AlbumDetailScreen
import com.ixretec.squink.phone.screens.ConnectScreen
import com.ixretec.squink.phone.screens.HomeScreen
import com.ixretec.squink.phone.screens.JukeboxScreen
import com.ixretec.squink.phone.screens.LoginScreen
import com.ixretec.squink.phone.screens.MiniPlayerBar
import com.ixretec.squink.phone.screens.MovieDetailScreen
import com.ixretec.squink.phone.screens.MoviesScreen
import com.ixretec.squink.phone.screens.PhotoViewerScreen
import com.ixretec.squink.phone.screens.PhotosScreen
import com.ixretec.squink.phone.screens.PlaylistDetailScreen
import com.ixretec.squink.phone.screens.SeriesDetailScreen
import com.ixretec.squink.phone.screens.TvShowsScreen
import com.ixretec.squink.phone.ui.Lime
import com.ixretec.squink.phone.ui.phoneColorScheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the session restore below, which reads saved host, port and token from
        // Prefs.
        Prefs.init(this)
        MusicPlayer.init(this)
        // Restore the saved session, with the remote host as a fallback.
        Prefs.serverHost?.let {
            // ApiClient is configured here only when a host was saved earlier. Otherwise its state
            // alone decides whether SquinkNav opens on Connect.
            ApiClient.configure(it, Prefs.serverPort, Prefs.token)
            // The remote fallback reuses the same saved port as the primary host.
            ApiClient.setFallback(Prefs.remoteHost, Prefs.serverPort)
        }
        setContent { MaterialTheme(colorScheme = phoneColorScheme) { SquinkNav() } }
    }

    /**
     * Passed by reference to the Home, MovieDetail and SeriesDetail screens. A null resume
     * position is sent as 0.0, so the extra is always a Double.
     */
    private fun startPlayer(kind: String, id: String, title: String, resumeSeconds: Double?) {
        startActivity(
            Intent(this, PlayerActivity::class.java)
                .putExtra("kind", kind)
                .putExtra("id", id)
                .putExtra("title", title)
                .putExtra("resume_seconds", resumeSeconds ?: 0.0),
        )
    }

    @Composable
    private fun SquinkNav() {
        // No configured server opens Connect; configured but with a null or empty token opens
        // Login; otherwise Home. The value only seeds the stack on first composition, because
        // remember ignores it afterwards.
        val start: Screen = when {
            !ApiClient.isConfigured -> Screen.Connect
            ApiClient.token.isNullOrEmpty() -> Screen.Login
            else -> Screen.Home
        }
        // A snapshot state list, so each push or pop recomposes and redraws the new last entry.
        // Plain remember means the stack restarts from start if the activity is recreated.
        val stack = remember { mutableStateListOf(start) }
        // The highlighted tab is tracked apart from the stack and changes only on tab taps and
        // successful login.
        var tab by remember { mutableStateOf(Tab.HOME) }
        fun push(s: Screen) = stack.add(s)
        // Leaves exactly one entry, so canBack becomes false and back handling is disabled until
        // something is pushed.
        fun resetTo(s: Screen) { stack.clear(); stack.add(s) }
        // Safe because the stack never empties: resetTo adds right after clearing, and every
        // removal requires more than one entry.
        val current = stack.last()
        val canBack = stack.size > 1
        // With a single entry the handler is disabled, so system back falls through to the
        // activity's default behaviour.
        BackHandler(enabled = canBack) { stack.removeAt(stack.lastIndex) }

        // Remembered so the same lambda is handed to TopBar on every recomposition.
        val onLogout: () -> Unit = remember {
            {
                // Drops the stored and in-memory token and the memory cache but keeps the server
                // host, so Login can sign in again against the same server.
                Prefs.clearAuth(); ApiClient.token = null
                MemCache.clear(); resetTo(Screen.Login)
            }
        }
        // Connect, Login and the full-screen photo viewer are drawn without the top bar, mini
        // player and tab bar.
        val withChrome = current !is Screen.Connect && current !is Screen.Login && current !is Screen.PhotoViewer

        Column(Modifier.fillMaxSize()) {
            if (withChrome) TopBar(onLogout)
            // The weight gives the active screen all height left over after the bars above and
            // below.
            Column(Modifier.weight(1f)) {
                // Login success saves token and username, selects the Home tab and resets to Home.
                // Login's back clears the saved host and ApiClient base URL and returns to
                // Connect.
                when (current) {
                    is Screen.Connect -> ConnectScreen { host, port ->
                        Prefs.serverHost = host; Prefs.serverPort = port
                        ApiClient.configure(host, port, Prefs.token)
                        // A previously saved token skips Login and goes straight to Home.
                        resetTo(if (Prefs.token.isNullOrEmpty()) Screen.Login else Screen.Home)
                    }

                    is Screen.Login -> LoginScreen(
                        onLogin = { token, username ->
                            Prefs.token = token; Prefs.username = username; ApiClient.token = token
                            tab = Tab.HOME
                            resetTo(Screen.Home)
                        },
                        onBack = {
                            Prefs.serverHost = null; ApiClient.baseUrl = ""
                            resetTo(Screen.Connect)
                        },
                    )

                    is Screen.Home -> HomeScreen(
                        onPlay = ::startPlayer,
                        onOpenMovie = { push(Screen.MovieDetail(it)) },
                        onOpenSeries = { id, name -> push(Screen.SeriesDetail(id, name)) },
                    )

                    is Screen.Movies -> MoviesScreen(onOpenMovie = { push(Screen.MovieDetail(it)) })
                    is Screen.TvShows -> TvShowsScreen(onOpenSeries = { id, name -> push(Screen.SeriesDetail(id, name)) })
                    is Screen.Jukebox -> JukeboxScreen(
                        onOpenAlbum = { id, title -> push(Screen.AlbumDetail(id, title)) },
                        onOpenPlaylist = { id, name -> push(Screen.PlaylistDetail(id, name)) },
                    )

                    is Screen.Photos -> PhotosScreen(onViewPhoto = { idx, list -> push(Screen.PhotoViewer(idx, list)) })

                    is Screen.MovieDetail -> MovieDetailScreen(current.id, ::startPlayer)
                    is Screen.SeriesDetail -> SeriesDetailScreen(current.id, current.title, ::startPlayer)
                    is Screen.AlbumDetail -> AlbumDetailScreen(current.id, current.title)
                    is Screen.PlaylistDetail -> PlaylistDetailScreen(current.id, current.name) {
                        // The size check keeps the last entry in place if this screen is somehow
                        // the stack root.
                        if (stack.size > 1) stack.removeAt(stack.lastIndex)
                    }

                    is Screen.PhotoViewer -> PhotoViewerScreen(current.index, current.photos) {
                        if (stack.size > 1) stack.removeAt(stack.lastIndex)
                    }
                }
            }
            // The mini player appears only while MusicPlayer has a current item and chrome is
            // visible.
            if (withChrome && MusicPlayer.current != null) MiniPlayerBar()
            if (withChrome) NavigationBar(containerColor = Lime.surface, tonalElevation = 0.dp) {
                // A tab tap replaces the whole stack with that tab's root screen, discarding any
                // open detail screens. Tapping the current tab likewise returns to its root.
                Tab.values().forEach { t ->
                    NavigationBarItem(
                        selected = tab == t,
                        onClick = { tab = t; resetTo(
                            when (t) {
                                Tab.HOME -> Screen.Home
                                Tab.MOVIES -> Screen.Movies
                                Tab.TV -> Screen.TvShows
                                Tab.JUKEBOX -> Screen.Jukebox
                                Tab.PHOTOS -> Screen.Photos
                            },
                        ) },
                        icon = { TabIcon(t) },
                        label = { Text(t.label) },
                        alwaysShowLabel = true,
                        colors = NavigationBarItemDefaults.colors(
                            selectedIconColor = Lime.limeDeep, selectedTextColor = Lime.limeDeep,
                            indicatorColor = Lime.limeDim, unselectedIconColor = Lime.muted,
                            unselectedTextColor = Lime.muted,
                        ),
                    )
                }
            }
        }
    }

    /**
     * Fixed 52dp header row: the app mark and name on the left, the sign-out button on the right
     * running the logout passed in from SquinkNav.
     */
    @Composable
    private fun TopBar(onLogout: () -> Unit) {
        Row(
            Modifier.fillMaxWidth().height(52.dp).padding(horizontal = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // A null contentDescription leaves the mark out of the accessibility tree, since the
            // adjacent text already names the app.
            Image(
                painter = painterResource(R.drawable.squink_mark),
                contentDescription = null,
                modifier = Modifier.size(28.dp),
            )
            Spacer(Modifier.width(8.dp))
            Text("SQUINK", color = Lime.text, fontSize = 19.sp, fontWeight = FontWeight.Bold)
            // The weighted spacer pushes the sign-out button to the far end of the row.
            Spacer(Modifier.weight(1f))
            IconButton(onClick = onLogout) {
                signOutIcon()
            }
        }
    }
}
