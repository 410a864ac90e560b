package com.ixretec.squink.phone.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.ixretec.squink.phone.data.MediaKind
import com.ixretec.squink.phone.data.SeriesItem
import com.ixretec.squink.phone.ui.PosterCard

// Content of a single cell in the TV shows library grid.
class TvShowItemContent(
    private val items: List<SeriesItem>,
    private val onOpenSeries: (MediaKind, Long) -> Unit,
) {

    @Composable
    fun invoke(lazyGridItemScope: LazyGridItemScope, i: Int) {
        // The index must lie within items, or this throws IndexOutOfBoundsException.
        val item = items[i]
        // Keep the click handler stable across recompositions while the callback and item stay the same.
        val onClick = remember(onOpenSeries, item) { { onOpenSeries(MediaKind.SERIES, item.id.toLong()) } }
        // A null year passes null rather than the text "null", since the safe call skips toString.
        PosterCard(item.title, item.year?.toString(), item.posterPath, onClick = onClick)
    }
}
