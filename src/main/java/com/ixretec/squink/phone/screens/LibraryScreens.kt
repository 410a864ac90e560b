/*
 * Compose screens for the phone library: a Home screen of rails, full Movies and TV Shows grids,
 * and movie and series detail pages. Each screen keeps its data in remembered state, fetches it
 * through ApiClient inside a LaunchedEffect, and shows a CenteredMessage while it waits. The
 * Movies and TV Shows grids also store their list in MemCache under fixed keys, so a later visit
 * skips the network. Screens leave through their callbacks: grid taps pass ids to the detail
 * screens, and the detail screens call onPlay with a share name, an id, a display title and 0.0.
 */
package com.ixretec.squink.phone.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixretec.squink.phone.data.ApiClient
import com.ixretec.squink.phone.data.ContinueItem
import com.ixretec.squink.phone.data.Episode
import com.ixretec.squink.phone.data.MediaItem
import com.ixretec.squink.phone.data.MemCache
import com.ixretec.squink.phone.data.SeriesItem
import com.ixretec.squink.phone.data.continueWatching
import com.ixretec.squink.phone.data.episodes
import com.ixretec.squink.phone.data.movieDetail
import com.ixretec.squink.phone.data.movies
import com.ixretec.squink.phone.data.recentMovies
import com.ixretec.squink.phone.data.recentSeries
import com.ixretec.squink.phone.data.series
import com.ixretec.squink.phone.data.seriesDetail
import com.ixretec.squink.phone.ui.Artwork
import com.ixretec.squink.phone.ui.CenteredMessage
import com.ixretec.squink.phone.ui.Lime
import com.ixretec.squink.phone.ui.LimeButton
import com.ixretec.squink.phone.ui.PosterCard

/** Home: Continue Watching, recent movies and recent series rails, each shown only
 *  when it has items. */
@Composable
fun HomeScreen(
    onPlay: (String, String, String, Double) -> Unit,
    onOpenMovie: (String) -> Unit,
    onOpenSeries: (String, String) -> Unit,
) {
    // These lists start empty, so a rail whose load fails or returns nothing is simply left out.
    var continueItems by remember { mutableStateOf<List<ContinueItem>>(emptyList()) }
    var movies by remember { mutableStateOf<List<MediaItem>>(emptyList()) }
    var shows by remember { mutableStateOf<List<SeriesItem>>(emptyList()) }
    // This flag starts true so the first frame shows the loading message rather than an empty
    // column.
    var loading by remember { mutableStateOf(true) }

    // The key Unit runs this once while the screen stays composed. The three calls run in order
    // inside one runCatching, so a throw from continueWatching also skips both recent lists. Lists
    // set before the failure are kept.
    LaunchedEffect(Unit) {
        runCatching {
            continueItems = ApiClient.continueWatching()
            movies = ApiClient.recentMovies()
            shows = ApiClient.recentSeries()
        }
        // This sits outside runCatching, so the loading message ends whether the calls succeed or
        // fail.
        loading = false
    }

    if (loading) {
        CenteredMessage("Loading…")
        // Returning early here stops the rails from being composed on this pass. The screen
        // composes again once loading turns false.
        return
    }
    LazyColumn(contentPadding = PaddingValues(vertical = 12.dp), verticalArrangement = Arrangement.spacedBy(20.dp)) {
        // Keying remember on continueItems creates a new state holder whenever the list changes,
        // so ContinueWatchingContent starts from the latest list.
        if (continueItems.isNotEmpty()) item { ContinueWatchingContent(onPlay, remember(continueItems) { mutableStateOf(continueItems) }) }
        if (movies.isNotEmpty()) RecentMoviesRail(movies, onOpenMovie)
        if (shows.isNotEmpty()) RecentSeriesRail(shows, onOpenSeries)
    }
}

/** A bold section header for a Home rail. */
@Composable
internal fun RailHeader(title: String) {
    Text(title, Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        color = Lime.text, fontSize = 17.sp, fontWeight = FontWeight.Bold)
}

/** The full Movies library as a grid of poster cards. */
@Composable
fun MoviesScreen(onOpenMovie: (String) -> Unit) {
    // This list and the one in TvShowsScreen follow the same pattern: check the cache, fetch on a
    // miss, then cache the result.
    var movies by remember { mutableStateOf<List<MediaItem>>(emptyList()) }
    var loading by remember { mutableStateOf(true) }

    LaunchedEffect(Unit) {
        (MemCache.get("phone:movies") as List<MediaItem>?)?.let {
            movies = it; loading = false; return@LaunchedEffect
        }
        // On failure this returns before MemCache.put, so nothing is cached and the next visit
        // tries the network again. The list stays empty, so the screen shows the empty-library
        // message.
        runCatching { movies = ApiClient.movies() }
            .onFailure { loading = false; return@LaunchedEffect }
        // Any successful fetch is cached, including an empty list, so later visits show that list
        // without fetching.
        MemCache.put("phone:movies", movies)
        loading = false
    }

    when {
        // Loading is checked first, so the empty message only shows after a load has finished or
        // failed.
        loading -> CenteredMessage("Loading movies…")
        movies.isEmpty() -> CenteredMessage("No movies in the library yet.")
        else -> LazyVerticalGrid(
            columns = GridCells.Adaptive(110.dp),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Ids become the grid keys, and Compose requires keys to be unique within the list.
            items(movies, key = { it.id }) { m ->
                Column(Modifier.clickable { onOpenMovie(m.id) }) {
                    // runtimeText is passed to PosterCard along with the poster.
                    PosterCard(m.posterPath, m.runtimeText)
                    Text(m.title, maxLines = 2, color = Lime.text, fontSize = 12.sp, fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(top = 5.dp))
                }
            }
        }
    }
}

/** The full TV Shows library as a grid of poster cards. */
@Composable
fun TvShowsScreen(onOpenSeries: (String, String) -> Unit) {
    var series by remember { mutableStateOf<List<SeriesItem>>(emptyList()) }
    var loading by remember { mutableStateOf(true) }

    LaunchedEffect(Unit) {
        (MemCache.get("phone:series") as List<SeriesItem>?)?.let {
            series = it; loading = false; return@LaunchedEffect
        }
        // A failure skips the cache write, so the next visit fetches again, and the empty list
        // brings up the no-shows message.
        runCatching { series = ApiClient.series() }
            .onFailure { loading = false; return@LaunchedEffect }
        MemCache.put("phone:series", series)
        loading = false
    }

    when {
        loading -> CenteredMessage("Loading TV shows…")
        series.isEmpty() -> CenteredMessage("No TV shows in the library yet.")
        else -> LazyVerticalGrid(
            columns = GridCells.Adaptive(110.dp),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            items(series, key = { it.id }) { s ->
                Column(Modifier.clickable { onOpenSeries(s.id, s.title) }) {
                    PosterCard(s.posterPath, s.seasonsText)
                    Text(s.title, maxLines = 2, color = Lime.text, fontSize = 12.sp, fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(top = 5.dp))
                }
            }
        }
    }
}

/**
 * Detail page for one movie: a poster header with its title and year/runtime line, then a Play
 * button that plays from the first usable file share.
 */
@Composable
fun MovieDetailScreen(movieId: String, onPlay: (String, String, String, Double) -> Unit) {
    var detail by remember { mutableStateOf<MediaItem?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    // Keying on movieId makes the fetch run again whenever a different movie is shown.
    LaunchedEffect(movieId) {
        runCatching { detail = ApiClient.movieDetail(movieId) }
            .onFailure { error = "Couldn't load this movie." }
    }
    // Copying the delegated state into a local val lets the when branches smart-cast it to
    // non-null.
    val m = detail
    when {
        // The ?: "" is needed because Kotlin cannot smart-cast a delegated var like error.
        error != null -> CenteredMessage(error ?: "")
        m == null -> CenteredMessage("Loading…")
        else -> {
            LazyColumn(contentPadding = PaddingValues(bottom = 24.dp)) {
                item {
                    Box(Modifier.fillMaxWidth().height(320.dp)) {
                        Artwork(m.posterPath, m.title, Modifier.fillMaxSize())
                        // The gradient fades from clear to 85% black at the bottom, so the title
                        // text stays readable over the artwork.
                        Box(Modifier.fillMaxSize().background(Brush.verticalGradient(0f to Color.Transparent, 1f to Color.Black.copy(.85f))))
                        Column(Modifier.align(Alignment.BottomStart).padding(16.dp)) {
                            Text(m.title, color = Lime.text, fontSize = 28.sp, fontWeight = FontWeight.ExtraBold)
                            // Null parts are dropped before joining. A year of 2010 with a null
                            // runtimeText gives just "2010", and if both are null the line is
                            // hidden.
                            val meta = listOfNotNull(m.year?.toString(), m.runtimeText).joinToString("  ·  ")
                            if (meta.isNotEmpty()) Text(meta, color = Lime.sub, fontSize = 13.sp)
                        }
                    }
                }
                item {
                    Column(Modifier.padding(16.dp)) {
                        // Blank share names are removed and repeats collapse. Files on shares "A",
                        // "", "A" and "B" give ["A", "B"], and Play uses "A".
                        val shares = m.files.map { it.shareName }.filter { it.isNotBlank() }.distinct()
                        LimeButton(enabled = shares.isNotEmpty(), content = { Text("▶  Play", fontWeight = FontWeight.Bold) },
                            onClick = { shares.firstOrNull()?.let { onPlay(it, m.id, m.title, 0.0) } })
                        // This note shows only while the button is disabled for having no share.
                        if (shares.isEmpty()) Text("This movie's on the library drive, still syncing.", color = Lime.sub, fontSize = 12.sp, modifier = Modifier.padding(top = 8.dp))
                    }
                }
            }
        }
    }
}

/**
 * Detail page for a series: a header, an optional overview, season chips when there is more than
 * one season, and the episode list for the selected season.
 */
@Composable
fun SeriesDetailScreen(seriesId: String, seriesTitle: String, onPlay: (String, String, String, Double) -> Unit) {
    var series by remember { mutableStateOf<SeriesItem?>(null) }
    var selectedSeason by remember { mutableStateOf<Int?>(null) }
    var episodes by remember { mutableStateOf<List<Episode>>(emptyList()) }
    var error by remember { mutableStateOf<String?>(null) }
    // Choosing the first season here starts the episode fetch below. With no seasons it stays
    // null, so no episodes are requested.
    LaunchedEffect(seriesId) {
        runCatching {
            val loaded = ApiClient.seriesDetail(seriesId)
            series = loaded
            selectedSeason = loaded.seasons.firstOrNull()
        }
            .onFailure { error = "Couldn't load this series." }
    }
    // Keying on selectedSeason makes this run again each time a chip sets a new season.
    LaunchedEffect(selectedSeason) {
        val s = selectedSeason ?: return@LaunchedEffect
        // A failure here shows no message and empties the list, so no other season's episodes stay.
        runCatching { episodes = ApiClient.episodes(seriesId, s) }
            .onFailure { episodes = emptyList() }
    }
    // The local copy makes smart casts to non-null possible in the branches below.
    val s = series
    when {
        error != null -> CenteredMessage(error ?: "")
        s == null -> CenteredMessage("Loading…")
        else -> {
            LazyColumn(contentPadding = PaddingValues(bottom = 24.dp)) {
                item {
                    Box(Modifier.fillMaxWidth().height(260.dp)) {
                        Artwork(s.posterPath, s.title, Modifier.fillMaxSize())
                        Box(Modifier.fillMaxSize().background(Brush.verticalGradient(0f to Color.Transparent, 1f to Color.Black.copy(.85f))))
                        Column(Modifier.align(Alignment.BottomStart).padding(16.dp)) {
                            Text(s.title, color = Lime.text, fontSize = 26.sp, fontWeight = FontWeight.ExtraBold)
                            val meta = listOfNotNull(s.year?.toString(), s.seasonsText).joinToString("  ·  ")
                            if (meta.isNotEmpty()) Text(meta, color = Lime.sub, fontSize = 13.sp)
                        }
                    }
                }
                item {
                    s.overview?.let { Text(it, color = Lime.sub, fontSize = 13.sp, modifier = Modifier.padding(16.dp)) }
                }
                // With one season the chip row is left out; that season was already chosen when
                // the series loaded.
                if (s.seasons.size > 1) {
                    item {
                        Row(Modifier.padding(12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            s.seasons.forEach { n ->
                                val selected = n == selectedSeason
                                Box(
                                    Modifier.clip(RoundedCornerShape(20.dp))
                                        .background(if (selected) Lime.accent else Color.White.copy(.12f))
                                        .clickable { selectedSeason = n }
                                        .padding(horizontal = 12.dp, vertical = 6.dp)
                                ) { Text("S$n", color = if (selected) Lime.sunk else Lime.text, fontSize = 12.sp, fontWeight = FontWeight.Bold) }
                            }
                        }
                    }
                }
                // Episodes are keyed by id, so two episodes with the same id in one season would
                // break the list.
                items(episodes, key = { it.id }) { ep ->
                    Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp),
                        verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            // Episode 3 titled "Pilot" shows as "E3  Pilot", cut to one line.
                            Text("E${ep.episode}  ${ep.title}", color = Lime.text, fontSize = 14.sp, fontWeight = FontWeight.Bold, maxLines = 1)
                            if (ep.overview != null) Text(ep.overview, color = Lime.sub, fontSize = 12.sp, maxLines = 2)
                        }
                        Spacer(Modifier.width(8.dp))
                        // Only playable episodes get a play button; the rest show "soon".
                        if (ep.playable) {
                            Box(
                                Modifier.clip(RoundedCornerShape(18.dp)).background(Lime.accent)
                                    .clickable { onPlay(ep.shareName, ep.fileId, "${s.title}  E${ep.episode}", 0.0) }
                                    .padding(horizontal = 14.dp, vertical = 7.dp)
                            ) { Text("▶", color = Lime.sunk, fontSize = 13.sp, fontWeight = FontWeight.Bold) }
                        } else Text("soon", color = Lime.sub, fontSize = 12.sp)
                    }
                }
            }
        }
    }
}
