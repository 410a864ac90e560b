/*
 * Adds one entry to an enclosing lazy list: a Recent Movies header above a horizontally scrolling
 * row of poster cards, where tapping a card passes that movie's id to the caller.
 */
package com.ixretec.squink.phone.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixretec.squink.phone.data.MediaItem
import com.ixretec.squink.phone.ui.PosterCard

internal fun LazyListScope.RecentMoviesRail(
    recentMovies: List<MediaItem>,
    onOpenMovie: (String) -> Unit
) {
    // The header and the row share one outer item, so they scroll together, and an empty list
    // still shows the header.
    item {
        RailHeader("Recent Movies")
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Cards are keyed by id, so duplicate ids make the row throw; a null year leaves the
            // subtitle null.
            items(recentMovies, key = { it.id }) { item ->
                PosterCard(
                    title = item.title,
                    subtitle = item.year?.toString(),
                    path = item.posterPath,
                    onClick = { onOpenMovie(item.id) },
                    modifier = Modifier.width(120.dp)
                )
            }
        }
    }
}
