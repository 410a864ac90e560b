package com.ixretec.squink.phone.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.ixretec.squink.phone.data.AlbumItem
import com.ixretec.squink.phone.data.ApiClient
import com.ixretec.squink.phone.data.TrackItem
import com.ixretec.squink.phone.player.MusicPlayer
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Item content of the album track list: one TrackRow per track with play, queue and pick-playlist actions.
class AlbumDetailItemContent(
    private val items: List<Any?>,
    private val detail: AlbumItem,
    private val coroutineScope: CoroutineScope,
    private val queuedFlash: MutableState<String?>,
    private val pickTarget: MutableState<PickTarget?>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
  /**
   * Builds one track row for the item at index; items must hold a TrackItem at every index shown.
   */
  override fun invoke(
    itemScope: LazyItemScope,
    index: Int,
    composer: Composer,
    changedFlags: Int,
  ) {
    sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
    var dirty = changedFlags
    // Low bits hold itemScope's change state: 4 means changed, 2 means unchanged; bits 16 and 32
    // do the same for index.
    if (changedFlags and 6 ==
        0) {
      dirty = dirty or if (composer.changed(itemScope)) {
          4
        } else {
          2
        }
    }
    if (changedFlags and 48 ==
        0) {
      dirty = dirty or if (composer.changed(index)) 32 else 16
    }
    // Skips the row only when neither itemScope nor index changed and the composer allows
    // skipping.
    if (dirty and 147 == 146 && composer.skipping) {
      composer.skipToGroupEnd()
      return
    }
    if (isTraceInProgress()) {
      traceEventStart(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
    }
    // Throws ClassCastException if the item at index is not a TrackItem.
    val track = items[index] as TrackItem
    composer.startReplaceGroup(474025280)
    sourceInformation(composer, "C*312@14083L225,316@14349L334,324@14727L246,310@14001L995:JukeboxScreens.kt#tgd0ca")
    composer.startReplaceGroup(1123671649)
    sourceInformation(composer, "CC(remember):JukeboxScreens.kt#9igjgp")
    // The play callback is rebuilt only when detail or track changes; otherwise the remembered one
    // is reused.
    val playChanged = composer.changedInstance(detail) or composer.changed(track)
    var onPlay = composer.rememberedValue()
    if (playChanged || onPlay === Composer.Companion.Empty) {
      onPlay = fun() {
        // indexOfFirst gives -1 when the track is not in detail.tracks; max turns that into 0, so
        // playback starts at the first track.
        val trackIndex = detail.tracks.indexOfFirst { it.id == track.id }
        MusicPlayer.play(
          detail.tracks,
          max(0, trackIndex),
          detail.title,
          detail.coverPath,
        )
      }
      composer.updateRememberedValue(onPlay)
    }
    @Suppress("UNCHECKED_CAST")
    val playAction = onPlay as Function0<Unit>
    composer.endReplaceGroup()
    composer.startReplaceGroup(1123680270)
    sourceInformation(composer, "CC(remember):JukeboxScreens.kt#9igjgp")
    // Rebuilt when the coroutine scope or the track changes.
    val queueChanged = composer.changedInstance(coroutineScope) or composer.changed(track)
    var onQueue = composer.rememberedValue()
    if (queueChanged || onQueue === Composer.Companion.Empty) {
      onQueue = fun() {
        coroutineScope.launch {
          // A failed add is swallowed, so the queued flash still shows; a non-numeric id sends an
          // empty list.
          runCatching { ApiClient.jukeboxAdd(listOfNotNull(track.id.toLongOrNull())) }
          albumDetailScreenFlashQueued(coroutineScope, queuedFlash)
        }
      }
      composer.updateRememberedValue(onQueue)
    }
    @Suppress("UNCHECKED_CAST")
    val queueAction = onQueue as Function0<Unit>
    composer.endReplaceGroup()
    composer.startReplaceGroup(1123692278)
    sourceInformation(composer, "CC(remember):JukeboxScreens.kt#9igjgp")
    val pickChanged = composer.changed(track)
    var onPick = composer.rememberedValue()
    if (pickChanged || onPick === Composer.Companion.Empty) {
      // A non-numeric track id gives an empty trackIds list.
      onPick = {
        pickTarget.value = PickTarget(trackIds = listOfNotNull(track.id.toLongOrNull()), label = track.title)
      }
      composer.updateRememberedValue(onPick)
    }
    @Suppress("UNCHECKED_CAST")
    val pickAction = onPick as Function0<Unit>
    composer.endReplaceGroup()
    TrackRow(track, playAction, queueAction, pickAction, composer, 0, 0)
    composer.endReplaceGroup()
    if (isTraceInProgress()) {
      traceEventEnd()
    }
  }
}
