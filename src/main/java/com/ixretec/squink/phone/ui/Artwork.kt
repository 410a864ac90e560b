/*
 * Shows the server's image for a path, or a tile with the title's first letter while there is
 * none. Decoded bitmaps are kept in MemCache under "art:" plus the path, so each path is fetched
 * and decoded only until one load succeeds.
 */
package com.ixretec.squink.phone.ui

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.ixretec.squink.phone.data.ApiClient
import com.ixretec.squink.phone.data.MemCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The server's image at [path] (a path on the server, loaded with the token). Until it loads, and
 * when there is no path or it fails, a plain tile with the title's initial stands in.
 */
@Composable
fun Artwork(path: String?, title: String, modifier: Modifier = Modifier) {
    // State is keyed on path, so a new path starts over and first reads the cache; a cached image
    // is drawn on the first frame with no fetch.
    var image by remember(path) { mutableStateOf(path?.let { MemCache.get("art:$it") as ImageBitmap? }) }
    LaunchedEffect(path) {
        // Runs again whenever path changes; it does nothing with no path or on a cache hit.
        if (path == null || image != null) return@LaunchedEffect
        // Any thrown error, or a decode that returns null, gives null and keeps the letter tile;
        // only a decoded image is cached, so a failed path is tried again the next time its state
        // is created.
        image = withContext(Dispatchers.IO) {
            runCatching {
                val bytes = ApiClient.bytes(path)
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.asImageBitmap()
            }.getOrNull()
        }?.also { MemCache.put("art:$path", it) }
    }
    Box(modifier.background(Lime.surfaceHigh), contentAlignment = Alignment.Center) {
        val loaded = image
        if (loaded != null) {
            Image(loaded, contentDescription = title, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        } else {
            // An empty title leaves only the plain surfaceHigh tile.
            title.firstOrNull()?.let { Text(it.uppercase(), color = Lime.accent, fontSize = 22.sp, fontWeight = FontWeight.Bold) }
        }
    }
}
