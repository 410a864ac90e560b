/*
 * Shows a series' seasons as a horizontally scrolling row of filter chips, marking the chip equal
 * to selected in the Lime accent colours and reporting taps through onSelect. The caller owns the
 * selection and must pass the new value back in for the highlight to move, and a null selected
 * leaves no chip marked.
 */
package com.ixretec.squink.phone.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.ixretec.squink.phone.data.SeriesItem
import com.ixretec.squink.phone.ui.Lime

@OptIn(ExperimentalMaterial3Api::class)
@Composable private fun SeasonSelector(
    show: SeriesItem,
    selected: Int?,
    onSelect: (Int) -> Unit,
) {
    LazyRow(
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Each season number is its own item key, so the numbers in show.seasons must be unique.
        items(show.seasons, key = { it }) { season ->
            FilterChip(
                selected = season == selected,
                onClick = { onSelect(season) },
                label = { Text(seasonLabel(season)) },
                colors = FilterChipDefaults.filterChipColors(
                    selectedContainerColor = Lime.accent,
                    selectedLabelColor = Lime.onAccent,
                    labelColor = Lime.textMuted,
                ),
            )
        }
    }
}

/** A season chip's label: "Season 2". */
private fun seasonLabel(season: Int) = "Season $season"
