/*
 * Draws a titled horizontal rail of cards, one per entry in the shared continueItems state, each
 * with artwork, a clamped progress bar, a title and an optional subtitle. Reading
 * continueItems.value here ties the rail to that state, so replacing the list recomposes it. A tap
 * passes the card's media type, id, title and saved position to onPlay.
 */
package com.ixretec.squink.phone.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixretec.squink.phone.data.ContinueItem
import com.ixretec.squink.phone.ui.Artwork
import com.ixretec.squink.phone.ui.Lime

/**
 * The "Continue Watching" rail: a horizontal row of items with saved progress.
 */
@Composable
internal fun LazyItemScope.ContinueWatchingContent(
    onPlay: (mediaType: String, mediaId: String, title: String, startAtSeconds: Double) -> Unit,
    continueItems: MutableState<List<ContinueItem>>,
) {
    // The LazyItemScope receiver means this can only be called from inside a lazy list's item
    // content.
    RailHeader("Continue Watching")
    // The 16dp content padding insets the first and last cards while still letting cards scroll to
    // the row's edges.
    LazyRow(
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Keys join mediaType and mediaId into one string, so each pair must give a distinct
        // string, since LazyRow rejects duplicate keys. Stable keys keep item state when the list
        // changes.
        items(
            continueItems.value,
            key = { it.mediaType + it.mediaId },
        ) { item ->
            Column(
                modifier = Modifier
                    .width(210.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .clickable {
                        // The saved positionSeconds is passed as the start point, so playback can
                        // resume rather than restart.
                        onPlay(
                            item.mediaType,
                            item.mediaId,
                            item.title,
                            item.positionSeconds,
                        )
                    },
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(16f / 9f)
                        .clip(RoundedCornerShape(10.dp)),
                ) {
                    // The backdrop is used first, with the poster as fallback when backdropPath is
                    // null. The bar drawn over it takes fraction clamped to 0..1 as its width
                    // share: 0.25 fills a quarter, 1.4 fills it fully, -0.2 draws nothing.
                    Artwork(
                        item.backdropPath ?: item.posterPath,
                        item.title,
                        Modifier.fillMaxSize(),
                    )
                    // Resume progress bar along the bottom.
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .fillMaxWidth(item.fraction.toFloat().coerceIn(0f, 1f))
                            .height(3.dp)
                            .background(Lime.accent),
                    )
                }
                // One line with an ellipsis keeps long titles from wrapping inside the 210dp card.
                Text(
                    item.title,
                    modifier = Modifier.padding(top = 6.dp),
                    color = Lime.text,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // Without a subtitle, the card ends at the title.
                if (item.subtitle != null) {
                    Text(
                        item.subtitle,
                        color = Lime.textMuted,
                        fontSize = 11.sp,
                        maxLines = 1,
                    )
                }
            }
        }
    }
}
