/*
 * Adds one entry to an enclosing lazy list: a Recent TV header above a horizontally scrolling row
 * of poster cards, where tapping a card passes both the series id and its title to the caller.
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
import com.ixretec.squink.phone.data.SeriesItem
import com.ixretec.squink.phone.ui.PosterCard

internal fun LazyListScope.RecentSeriesRail(
    recentSeries: List<SeriesItem>,
    onOpenSeries: (String, String) -> Unit
) {
    // One outer item holds the header and the row, so an empty list still renders the header over
    // an empty row.
    item {
        RailHeader("Recent TV")
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Ids are the item keys, so each id must be unique or the row throws; a null year
            // gives a null subtitle.
            items(recentSeries, key = { it.id }) { item ->
                PosterCard(
                    title = item.title,
                    subtitle = item.year?.toString(),
                    path = item.posterPath,
                    onClick = { onOpenSeries(item.id, item.title) },
                    modifier = Modifier.width(120.dp)
                )
            }
        }
    }
}
