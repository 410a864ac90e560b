/*
 * Shows a photo library as a grid of square thumbnails fetched once from ApiClient, plus a
 * full-screen swipeable viewer for browsing them. PhotosScreen keeps the fetched list and a
 * loading flag in composition state, and on a tap passes the tapped index and the whole loaded
 * list to onViewPhoto. PhotoViewerScreen takes that pair as its starting page and page source. The
 * grid draws thumbPath through stripApiPrefix, while the viewer draws displayPath.
 */
package com.ixretec.squink.phone.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixretec.squink.phone.data.ApiClient
import com.ixretec.squink.phone.data.PhotoItem
import com.ixretec.squink.phone.data.photos
import com.ixretec.squink.phone.ui.Artwork
import com.ixretec.squink.phone.ui.CenteredMessage

@Composable
fun PhotosScreen(onViewPhoto: (index: Int, photos: List<PhotoItem>) -> Unit) {
    var photos by remember { mutableStateOf<List<PhotoItem>>(emptyList()) }
    // Starts true so the first frame shows the loading message rather than the empty-library
    // message.
    var loading by remember { mutableStateOf(true) }
    // Keyed on Unit, so the fetch runs once each time the screen enters composition. runCatching
    // discards any failure, leaving photos empty, so a failed fetch shows the "No photos" message.
    // loading is cleared after success or failure.
    LaunchedEffect(Unit) {
        runCatching { photos = ApiClient.photos() }
        loading = false
    }
    when {
        // Checked before isEmpty because photos starts empty; in the other order the empty-library
        // text would show during the fetch.
        loading -> CenteredMessage("Loading photos…")
        photos.isEmpty() -> CenteredMessage("No photos in the library yet.")
        else -> LazyVerticalGrid(
            columns = GridCells.Adaptive(110.dp),
            contentPadding = PaddingValues(3.dp),
            horizontalArrangement = Arrangement.spacedBy(3.dp),
            verticalArrangement = Arrangement.spacedBy(3.dp),
        ) {
            // Items are keyed by id so Compose keeps each cell's identity across list changes;
            // lazy grids require these keys to be unique.
            itemsIndexed(photos, key = { _, it -> it.id }) { index, photo ->
                Box(
                    Modifier
                        .aspectRatio(1f)
                        .clickable { onViewPhoto(index, photos) },
                    contentAlignment = Alignment.TopStart,
                ) {
                    // A null thumbPath is passed on to Artwork as null.
                    Artwork(photo.thumbPath?.stripApiPrefix(), photo.title, Modifier.fillMaxSize())
                    // Declared after Artwork, so the play icon is drawn on top of the thumbnail,
                    // centred even though the Box aligns content top-start.
                    if (photo.isVideo) {
                        Icon(
                            Icons.Filled.PlayCircle,
                            contentDescription = null,
                            tint = Color.White.copy(alpha = 0.85f),
                            modifier = Modifier.align(Alignment.Center),
                        )
                    }
                }
            }
        }
    }
}

/** Full-screen, swipeable photo viewer (horizontal pager). */
@Composable
fun PhotoViewerScreen(
    initialPage: Int,
    photos: List<PhotoItem>,
    onExit: () -> Unit,
) {
    // initialPage is expected to be a valid index into photos. The page count is read from
    // photos.size through a lambda.
    val pager = rememberPagerState(initialPage = initialPage, pageCount = { photos.size })
    Box(Modifier.fillMaxSize().background(Color.Black)) {
        HorizontalPager(state = pager) { page ->
            val photo = photos[page]
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Artwork(photo.displayPath, photo.title, Modifier.fillMaxSize())
            }
        }
        // Placed after the pager in the Box so the button draws above the pages and receives taps.
        IconButton(
            onClick = onExit,
            modifier = Modifier.align(Alignment.TopStart).padding(10.dp),
        ) {
            Icon(Icons.Filled.ArrowBack, contentDescription = "Back", tint = Color.White)
        }
        // currentPage is zero-based, so the first of 12 photos shows as "1 / 12".
        Text(
            "${pager.currentPage + 1} / ${photos.size}",
            color = Color.White.copy(alpha = 0.75f),
            fontSize = 12.sp,
            modifier = Modifier.align(Alignment.TopEnd).padding(16.dp),
        )
    }
}

// Thumbnail paths are currently used unchanged.
private fun String.stripApiPrefix(): String = this
