/*
 * Renders the header of an album detail list: a square cover, the title, a subtitle line and three
 * action buttons. Play hands the album's tracks to MusicPlayer. Queue sends the album id to the
 * jukebox in a coroutine on the caller's scope, then calls flashQueued with queuedFlash. Add to
 * playlist stores a PickTarget in pickTarget. The caller creates both MutableState values and this
 * function only writes them.
 */
package com.ixretec.squink.phone.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixretec.squink.phone.data.AlbumItem
import com.ixretec.squink.phone.data.jukeboxAdd
import com.ixretec.squink.phone.player.MusicPlayer
import com.ixretec.squink.phone.ui.Artwork
import com.ixretec.squink.phone.ui.Lime
import com.ixretec.squink.phone.ui.LimeButton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Declared on LazyItemScope, so it can only be called from inside a lazy list item block.
 */
@Composable
internal fun LazyItemScope.AlbumDetailItemContent(
    detail: AlbumItem,
    scope: CoroutineScope,
    queuedFlash: MutableState<String?>,
    pickTarget: MutableState<PickTarget?>,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The fixed 200dp width and aspect ratio 1.0 give a 200 by 200 square, and clip rounds the
        // artwork's corners.
        Box(
            modifier = Modifier
                .width(200.dp)
                .aspectRatio(1.0f)
                .clip(RoundedCornerShape(12.dp)),
        ) {
            Artwork(
                detail.coverPath,
                detail.title,
                Modifier.fillMaxSize(),
            )
        }
        Text(
            text = detail.title,
            modifier = Modifier.padding(top = 12.dp),
            color = Lime.text,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
        )
        // listOfNotNull leaves out a null artist or year. For example, no artist, year 1999 and 12
        // tracks gives "1999  •  12 tracks". The track count is always added, so the line is never
        // empty.
        val subLine =
            listOfNotNull(
                detail.artist,
                detail.year?.toString(),
                "${detail.tracks.size} tracks"
            )
                .joinToString("  •  ")
        Text(
            subLine,
            Modifier.padding(top = 4.dp),
            Lime.textMuted,
            12.sp,
        )
        Spacer(
            modifier = Modifier.height(14.dp),
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Keyed on detail, so the lambda is rebuilt only when a different album is shown.
            // Playback starts at index 0, with the album title and cover passed along with the
            // track list.
            val onPlay = remember(detail) {
                {
                    MusicPlayer.play(
                        detail.tracks,
                        0,
                        detail.title,
                        detail.coverPath
                    )
                }
            }
            LimeButton(onPlay) {
                Text("Play")
            }
            // Queues the album on the jukebox; the flash is shown only when the request succeeded.
            val onQueue = remember(scope, detail) {
                {
                    scope.launch {
                        // Any exception from jukeboxAdd is caught, so it never escapes into
                        // scope; a failure returns before the flash below.
                        runCatching {
                            // A non-numeric album id becomes null here and is still sent rather
                            // than skipped.
                            jukeboxAdd(
                                false, emptyList(), detail.id.toLongOrNull()
                            )
                        }
                            .onFailure { return@launch }
                        // Runs only after jukeboxAdd returned normally, on the same scope the
                        // request used.
                        flashQueued(
                            scope,
                            queuedFlash
                        )
                    }
                    // The explicit Unit makes the lambda return Unit instead of the Job from
                    // launch.
                    Unit
                }
            }
            LimeButton(
                onQueue,
                primary = false,
            ) {
                Text("Queue")
            }
            // Like onPlay, this lambda is rebuilt only when detail changes, and it writes the same
            // captured pickTarget state each time.
            val onPick = remember(detail) {
                {
                    // albumId is null when the album id is not numeric.
                    pickTarget.value =
                        PickTarget(
                            albumId = detail.id.toLongOrNull(),
                            label = detail.title
                        )
                }
            }
            LimeButton(
                onPick,
                primary = false,
            ) {
                Text("Add to playlist")
            }
        }
    }
}
