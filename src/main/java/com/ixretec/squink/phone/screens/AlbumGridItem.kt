package com.ixretec.squink.phone.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.ixretec.squink.phone.data.AlbumItem
import com.ixretec.squink.phone.ui.PosterCard

private class AlbumGridItem(
    private val items: List<AlbumItem>,
    private val onOpenAlbum: (AlbumItem, String) -> Unit,
) : (LazyGridItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        gridItem: LazyGridItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(composer, "C464@19670L22:LazyGridDsl.kt#7791vq")
        var dirty = changed
        // The scope is compared here only when the caller left its bits unset: 4 marks it changed,
        // 2 unchanged.
        if (changed and 6 == 0) {
            dirty = dirty or if (composer.changed(gridItem)) 4 else 2
        }
        // The index is handled the same way: 32 marks it changed, 16 unchanged.
        if (changed and 48 == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // Recomposes unless both arguments are marked unchanged (dirty and 147 equals 146) and the
        // composer is skipping.
        if (dirty and 147 != 146 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    699646206,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.grid.items.<anonymous> (LazyGridDsl.kt:464)",
                )
            }
            // Throws if index is outside items.
            val item = items[index]
            composer.startReplaceGroup(-1152470883)
            sourceInformation(composer, "C*193@8864L38,188@8605L320:JukeboxScreens.kt#tgd0ca")
            val title = item.title
            // The subtitle falls back to the year when artist is null, and is null when both are.
            val sub = item.artist ?: item.year?.toString()
            val cover = item.coverPath
            // Remembered click handler, recreated when the callback or the item changes
            composer.startReplaceGroup(-1976831124)
            sourceInformation(composer, "CC(remember):JukeboxScreens.kt#9igjgp")
            val invalid = composer.changed(onOpenAlbum) or composer.changedInstance(item)
            var remembered = composer.rememberedValue()
            // Composer.Empty means nothing is stored yet, so a handler is always created on first
            // composition.
            if (invalid || remembered === Composer.Empty) {
                remembered = { onOpenAlbum(item, item.title) }
                composer.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val openAlbum = remembered as () -> Unit
            composer.endReplaceGroup()
            PosterCard(
                title,
                sub,
                cover,
                true,
                openAlbum,
                null,
                composer,
                3072,
                32,
            )
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            return
        }
        composer.skipToGroupEnd()
    }
}
