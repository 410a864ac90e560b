/*
 * Compose screens for browsing a music library: a searchable album grid with a strip of playlists,
 * an album's track list, a playlist's track list, a bottom sheet for saving songs to a playlist,
 * and a now-playing bar. Each screen starts empty and fills its state from ApiClient suspend calls
 * in a LaunchedEffect keyed on the id it shows. The album list is kept in MemCache under
 * "phone:albums" so later visits skip the network. Track actions call MusicPlayer and jukeboxAdd,
 * then confirm through a flash string that a coroutine clears after 2200 ms. The add-to-playlist
 * flow sets a PickTarget state, which shows PlaylistPickerSheet; the sheet calls addTo with the
 * chosen playlist id and reports back through onDone or onDismiss.
 */
package com.ixretec.squink.phone.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.QueueMusic
import androidx.compose.material.icons.filled.AddCircleOutline
import androidx.compose.material.icons.filled.BookmarkAdd
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixretec.squink.phone.data.AlbumItem
import com.ixretec.squink.phone.data.ApiClient
import com.ixretec.squink.phone.data.MemCache
import com.ixretec.squink.phone.data.PlaylistDetail
import com.ixretec.squink.phone.data.PlaylistInfo
import com.ixretec.squink.phone.data.TrackItem
import com.ixretec.squink.phone.data.albumDetail
import com.ixretec.squink.phone.data.albums
import com.ixretec.squink.phone.data.jukeboxAdd
import com.ixretec.squink.phone.data.playlistAdd
import com.ixretec.squink.phone.data.playlistDetail
import com.ixretec.squink.phone.data.playlists
import com.ixretec.squink.phone.player.MusicPlayer
import com.ixretec.squink.phone.ui.Artwork
import com.ixretec.squink.phone.ui.CenteredMessage
import com.ixretec.squink.phone.ui.Lime
import com.ixretec.squink.phone.ui.LimeButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The Jukebox — the whole library to browse, with your playlists on top.
 */
@Composable
fun JukeboxScreen(onOpenAlbum: (String, String) -> Unit, onOpenPlaylist: (Long, String) -> Unit) {
    // Albums start empty with loading true, so the first frame shows the loading message rather
    // than the empty-library message.
    var albums by remember { mutableStateOf<List<AlbumItem>>(emptyList()) }
    var playlists by remember { mutableStateOf<List<PlaylistInfo>>(emptyList()) }
    var loading by remember { mutableStateOf(true) }
    var query by remember { mutableStateOf("") }
    // The Unit key runs this once each time the screen enters composition. Playlists are fetched
    // on every entry, even on a cache hit, and a failed fetch is swallowed by runCatching, leaving
    // the strip hidden.
    LaunchedEffect(Unit) {
        runCatching { playlists = ApiClient.playlists() }
        // The cast is unchecked and trusts whatever was stored under this key. A hit skips the
        // album request entirely, so the grid shows the cached list until that entry is replaced.
        val cached = MemCache.get("phone:albums") as List<AlbumItem>?
        if (cached != null) {
            albums = cached
            loading = false
            // Returns from the effect block only, skipping the network fetch below.
            return@LaunchedEffect
        }
        // The list is cached only on success. On failure albums stays empty, loading still turns
        // false, and the screen shows "No albums in the library yet."
        runCatching { albums = ApiClient.albums() }
            .onSuccess { MemCache.put("phone:albums", albums) }
        loading = false
    }

    // Recomputed only when albums or query change. The query is trimmed and matched
    // case-insensitively as a substring of the title, so "  blue " matches "Kind of Blue".
    val filtered = remember(albums, query) {
        val trimmed = query.trim()
        if (trimmed.isEmpty()) albums
        else albums.filter { it.title.contains(trimmed, ignoreCase = true) }
    }

    // Search field on top, then the playlist strip, then exactly one of the loading message, the
    // empty message or the grid.
    Column(Modifier.fillMaxSize()) {
        OutlinedTextField(
            value = query,
            onValueChange = { query = it },
            placeholder = { Text("Search the library", color = Lime.textMuted) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = Lime.text, unfocusedTextColor = Lime.text,
                cursorColor = Lime.accent, focusedBorderColor = Lime.accent,
                unfocusedBorderColor = Lime.hairline,
            ),
        )

        // Your playlists, tap one to open it.
        if (query.isEmpty() && playlists.isNotEmpty()) {
            // The strip checks the untrimmed query, so a query of only spaces hides it while the
            // filter, which trims, still lists every album.
            Text(
                "Your playlists",
                color = Lime.text,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.padding(start = 16.dp, top = 4.dp, bottom = 8.dp),
            )
            LazyRow(
                contentPadding = PaddingValues(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Items are keyed by playlist id so rows keep their identity when the list
                // changes; Compose throws if two playlists share an id.
                items(playlists, key = { it.id }) { playlist ->
                    Column(
                        Modifier.width(110.dp).clickable { onOpenPlaylist(playlist.id, playlist.name) },
                    ) {
                        // Playlists have no cover path here, so Artwork gets null and only the
                        // name.
                        Artwork(null, playlist.name, Modifier.fillMaxWidth().aspectRatio(1f))
                        Text(
                            playlist.name,
                            color = Lime.text,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier.padding(top = 5.dp),
                        )
                        Text("${playlist.trackCount} tracks", color = Lime.textMuted, fontSize = 11.sp)
                    }
                }
            }
            Spacer(Modifier.height(6.dp))
        }

        when {
            // Branch order matters: loading wins even over an empty result, and the empty message
            // tells an empty library apart from a search with no match, quoting the raw query.
            loading -> CenteredMessage("Loading the jukebox…")
            filtered.isEmpty() -> CenteredMessage(
                if (query.isEmpty()) "No albums in the library yet."
                else "No albums match “$query”.",
            )
            else -> LazyVerticalGrid(
                columns = GridCells.Adaptive(120.dp),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // GridCells.Adaptive(120.dp) fits as many columns of at least 120 dp as it can. On
                // a 360 dp screen, 328 dp remain after padding, and (328 + 12) / (120 + 12) gives
                // 2 columns. Items are keyed by album id.
                items(filtered, key = { it.id }) { album ->
                    Column(Modifier.clickable { onOpenAlbum(album.id, album.title) }) {
                        Artwork(album.coverPath, album.title, Modifier.fillMaxWidth().aspectRatio(1f))
                        Text(
                            album.title,
                            color = Lime.text,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier.padding(top = 5.dp),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Loads one album by id and shows a header item plus one TrackRow per track, with a flash pill and
 * an optional playlist sheet drawn over the list.
 */
@Composable
fun AlbumDetailScreen(albumId: String, albumTitle: String) {
    var album by remember { mutableStateOf<AlbumItem?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    // Kept as a MutableState object, not only a delegate, so it can be handed to
    // AlbumDetailItemContent, which receives it along with addingState.
    val flashState = remember { mutableStateOf<String?>(null) }
    var flash by flashState
    // Which add-to-playlist sheet is showing: an album's tracks, or one song.
    val addingState = remember { mutableStateOf<PickTarget?>(null) }
    var adding by addingState
    val scope = rememberCoroutineScope()

    // Keyed on albumId, so a new id reloads. The error is cleared first, but album is not reset,
    // so the previous album stays visible until the new one arrives.
    LaunchedEffect(albumId) {
        error = null
        runCatching { album = ApiClient.albumDetail(albumId) }
            .onFailure { error = "Couldn't load this album." }
    }

    // Shows a short message over the list, then clears it.
    fun flashQueued(message: String = "Added to the house Jukebox") {
        // Each call launches its own coroutine. When calls overlap, an earlier coroutine's clear
        // still fires: a flash at 0 ms followed by one at 1000 ms leaves the second message
        // showing for only 1200 ms.
        scope.launch {
            flash = message
            delay(2200)
            flash = null
        }
    }

    // Copied into a local val so the null check below smart-casts; a delegated property cannot be
    // smart-cast.
    val loaded = album
    when {
        // The error takes precedence over both the loading state and any loaded album.
        error != null -> CenteredMessage(error ?: "")
        loaded == null -> CenteredMessage("Loading…")
        else -> {
            Box(Modifier.fillMaxSize()) {
            // The 90 dp bottom padding lets the last rows scroll above the flash pill, which sits
            // 100 dp from the bottom.
            LazyColumn(contentPadding = PaddingValues(bottom = 90.dp)) {
                // The header comes first as a single item; the tracks follow, keyed by track id.
                item { AlbumDetailItemContent(loaded, scope, flashState, addingState) }
                items(loaded.tracks, key = { it.id }) { track ->
                    TrackRow(
                        track,
                        onClick = {
                            scope.launch {
                                // indexOf returns -1 for a missing track, and maxOf turns that
                                // into 0. Play starts first, then jukeboxAdd runs with ids that
                                // are parsed to Long, so a non-numeric id sends an empty list. Its
                                // failure is ignored, and "Playing" flashes either way.
                                MusicPlayer.play(loaded.tracks, maxOf(0, loaded.tracks.indexOf(track)), loaded.title, loaded.coverPath)
                                runCatching { jukeboxAdd(true, listOfNotNull(track.id.toLongOrNull()), null) }
                                flashQueued("Playing ${track.title}")
                            }
                        },
                        onAdd = {
                            scope.launch {
                                // Unlike tapping the row, this flashes only when jukeboxAdd
                                // succeeds; a failure shows nothing.
                                runCatching { jukeboxAdd(false, listOfNotNull(track.id.toLongOrNull()), null) }
                                    .onSuccess { flashQueued() }
                            }
                        },
                        onAddToPlaylist = {
                            adding = PickTarget(listOfNotNull(track.id.toLongOrNull()), null, "song “${track.title}”")
                        },
                    )
                }
            }
            // Drawn after the LazyColumn inside the Box, so the pill sits above the list.
            flash?.let { message ->
                Text(
                    message,
                    color = Lime.accent,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 100.dp)
                        .clip(CircleShape)
                        .background(Lime.charcoal)
                        .border(2.dp, Lime.accent, CircleShape)
                        .padding(horizontal = 16.dp, vertical = 9.dp),
                )
            }
            // The sheet exists only while adding is non-null. Both callbacks set adding to null,
            // which removes it; on success the chosen playlist's name is flashed. addTo forwards
            // the target's track ids and album id along with the picked playlist id.
            adding?.let { target ->
                PlaylistPickerSheet(
                    label = target.label,
                    onDismiss = { adding = null },
                    onDone = { name -> adding = null; flashQueued("Saved to $name") },
                    addTo = { id -> playlistAdd(target.trackIds, target.albumId, id) },
                )
            }
            }
        }
    }
}

/** Shows "Added to the house Jukebox" in [state] for 2.2 s, as the album screen's own flash does. */
internal fun flashQueued(scope: CoroutineScope, state: MutableState<String?>) =
    showPlaylistDetailFlash(scope, state, "Added to the house Jukebox")

/**
 * Pick an existing playlist (or create one) to receive some songs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun PlaylistPickerSheet(
    label: String,
    onDismiss: () -> Unit,
    onDone: (String) -> Unit,
    addTo: suspend (Long) -> Unit,
) {
    // Holds the sheet's own playlist list, separate from the one on the jukebox screen, so it
    // reflects the server each time the sheet opens.
    var playlists by remember { mutableStateOf<List<PlaylistInfo>>(emptyList()) }
    var newName by remember { mutableStateOf("") }
    // busy is kept as a MutableState so it can be passed to createPlaylistAndAdd.
    val busyState = remember { mutableStateOf(false) }
    var busy by busyState
    val scope = rememberCoroutineScope()
    // Fetched once per opening. A failure leaves the list empty, which shows the "No playlists
    // yet" hint; the hint also shows while the fetch is still running.
    LaunchedEffect(Unit) { runCatching { playlists = ApiClient.playlists() } }

    // A swipe down or a tap outside calls onDismiss.
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = Lime.surface) {
        Column(Modifier.padding(horizontal = 20.dp, vertical = 6.dp)) {
            Text("Add to playlist", color = Lime.text, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            Text(label, color = Lime.textMuted, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.padding(top = 2.dp, bottom = 10.dp))
            for (playlist in playlists) {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(vertical = 4.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(Lime.charcoal)
                        .border(1.5.dp, Lime.accentDim, RoundedCornerShape(10.dp))
                        .clickable {
                            // busy blocks repeat taps while a request runs. On failure it resets
                            // so the user can try again, with no message. On success it stays
                            // true, and the caller's onDone removes the sheet.
                            if (busy) return@clickable
                            busy = true
                            scope.launch {
                                runCatching { addTo(playlist.id) }.onSuccess { onDone(playlist.name) }.onFailure { busy = false }
                            }
                        }
                        .padding(horizontal = 12.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(Icons.AutoMirrored.Filled.QueueMusic, null, tint = Lime.accent, modifier = Modifier.size(16.dp))
                    // weight(1f) lets the name take the remaining width and ellipsize, while the
                    // count keeps its natural size.
                    Text(playlist.name, color = Lime.text, fontSize = 13.sp, fontWeight = FontWeight.Medium, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f).padding(start = 10.dp))
                    Text("${playlist.trackCount}", color = Lime.textMuted, fontSize = 11.sp)
                }
            }
            // Shown whenever the list is empty, whether there are no playlists, the fetch failed,
            // or it is still loading.
            if (playlists.isEmpty()) {
                Text("No playlists yet — make one below.", color = Lime.textMuted, fontSize = 12.sp, modifier = Modifier.padding(vertical = 8.dp))
            }
            Row(Modifier.padding(top = 10.dp, bottom = 18.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(
                    value = newName,
                    onValueChange = { newName = it },
                    placeholder = { Text("New playlist name", color = Lime.textMuted) },
                    singleLine = true,
                    modifier = Modifier.weight(1f),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = Lime.text, unfocusedTextColor = Lime.text,
                        cursorColor = Lime.accent, focusedBorderColor = Lime.accent, unfocusedBorderColor = Lime.hairline,
                    ),
                )
                // The name is trimmed before use, and blank names are ignored, matching the
                // isNotBlank check on enabled. busy is set before launching, and busyState is
                // handed on so createPlaylistAndAdd can clear it.
                LimeButton(
                    { newName.trim().let { name -> if (name.isNotEmpty() && !busy) {
                        busy = true
                        // Create the playlist, then add the songs to it.
                        scope.launch {
                            createPlaylistAndAdd(name, addTo, onDone, busyState)
                        }
                    } } },
                    enabled = newName.isNotBlank() && !busy,
                ) { Text("Create", fontWeight = FontWeight.Bold, fontSize = 13.sp) }
            }
        }
    }
}

/** One song row — number, title, length, tap to play, plus an add action and
 *  an optional add-to-playlist action. */
@Composable
private fun TrackRow(
    track: TrackItem,
    onClick: () -> Unit,
    onAdd: () -> Unit,
    onAddToPlaylist: (() -> Unit)? = null,
) {
    // Tapping anywhere on the row calls onClick; the icon buttons handle their own taps.
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Numbers of 0 or less show a bullet instead of a track number.
        Text(
            if (track.number > 0) track.number.toString() else "•",
            color = Lime.accent,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.width(26.dp),
        )
        Text(
            track.title,
            color = Lime.text,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f),
        )
        // Seconds are truncated, then split into minutes and zero-padded seconds: 245.7 gives
        // "4:05", and 3725 gives "62:05", since hours are not split out. A duration of 0 or less
        // hides the length.
        if (track.durationSeconds > 0.0) {
            val secs = track.durationSeconds.toLong()
            Text("%d:%02d".format(secs / 60, secs % 60), color = Lime.textMuted, fontSize = 12.sp, modifier = Modifier.padding(start = 10.dp))
        }
        // Queue the song.
        IconButton(onClick = onAdd) {
            // This button runs onAdd, and its content description reads "Play next".
            Icon(Icons.Filled.AddCircleOutline, "Play next", tint = Lime.textMuted, modifier = Modifier.size(20.dp))
        }
        // Save to a playlist.
        if (onAddToPlaylist != null) {
            // Appears only when the caller passes onAddToPlaylist.
            IconButton(onClick = onAddToPlaylist) {
                Icon(Icons.Filled.BookmarkAdd, "Add to playlist", tint = Lime.accent, modifier = Modifier.size(20.dp))
            }
        }
    }
}

/** One saved playlist and its tracks. */
@Composable
fun PlaylistDetailScreen(playlistId: Long, playlistName: String, onDeleted: () -> Unit) {
    // Kept as a MutableState object so PlaylistDetailItem rows can replace the loaded detail.
    val detailState = remember { mutableStateOf<PlaylistDetail?>(null) }
    var detail by detailState
    var error by remember { mutableStateOf<String?>(null) }
    val flashState = remember { mutableStateOf<String?>(null) }
    var flash by flashState
    val scope = rememberCoroutineScope()

    // Keyed on playlistId. A failure sets error, which then takes precedence over any loaded
    // detail in the branches below.
    LaunchedEffect(playlistId) {
        runCatching { detail = ApiClient.playlistDetail(playlistId) }
            .onFailure { error = "Couldn't load this playlist." }
    }

    val loaded = detail
    when {
        error != null -> CenteredMessage(error ?: "")
        loaded == null -> CenteredMessage("Loading…")
        else -> {
            Box(Modifier.fillMaxSize()) {
            LazyColumn(contentPadding = PaddingValues(bottom = 90.dp)) {
                // The header gets onDeleted. Rows are keyed by each entry's itemId, so every entry
                // must have a distinct itemId or LazyColumn throws.
                item { PlaylistDetailItem(loaded, scope, onDeleted, flashState) }
                items(loaded.tracks, key = { it.itemId }) { entry -> PlaylistDetailItem(entry, loaded, scope, flashState, detailState) }
            }
            // Same pill and 2200 ms timing as the album screen, driven through
            // showPlaylistDetailFlash.
            flash?.let { message ->
                Text(
                    message,
                    color = Lime.accent,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 100.dp)
                        .clip(CircleShape)
                        .background(Lime.charcoal)
                        .border(2.dp, Lime.accent, CircleShape)
                        .padding(horizontal = 16.dp, vertical = 9.dp),
                )
            }
            }
        }
    }
}

// Shows a short message over the list, then clears it.
internal fun showPlaylistDetailFlash(scope: CoroutineScope, flash: MutableState<String?>, message: String) {
    // Writes through the MutableState that is passed in, so it works from outside a composable. As
    // with the album screen's flash, an earlier call's clear can cut a later message short.
    scope.launch {
        flash.value = message
        delay(2200)
        flash.value = null
    }
}

/** The now-playing strip: cover, title and album, with pause, next and stop. */
@Composable
fun MiniPlayerBar() {
    // Renders nothing while MusicPlayer.current is null.
    val current = MusicPlayer.current ?: return
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp, vertical = 4.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(Lime.surfaceHigh)
            .padding(horizontal = 10.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(Modifier.size(40.dp).clip(RoundedCornerShape(7.dp))) {
            // A missing album title is passed to Artwork as an empty string.
            Artwork(MusicPlayer.coverPath, MusicPlayer.albumTitle ?: "", Modifier.fillMaxSize())
        }
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            Text(
                current.title,
                color = Lime.text,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The album line is left out when there is no album title.
            MusicPlayer.albumTitle?.let { album ->
                Text(album, color = Lime.textMuted, fontSize = 11.sp, maxLines = 1)
            }
        }
        // Each control calls MusicPlayer directly; this bar holds no playback state of its own.
        IconButton(onClick = { MusicPlayer.togglePause() }) {
            PlayPauseIcon()
        }
        IconButton(onClick = { MusicPlayer.next() }) {
            Icon(Icons.Filled.SkipNext, "Next", tint = Lime.text)
        }
        IconButton(onClick = { MusicPlayer.stop() }) {
            Icon(Icons.Filled.Stop, "Stop", tint = Lime.textMuted)
        }
    }
}
