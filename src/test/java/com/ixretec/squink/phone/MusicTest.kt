/*
 * Signed-in music screen tests for jukebox search, album play on the phone with the mini player,
 * queueing on the house jukebox, adding to playlists and a playlist's play, queue, remove and
 * delete. House queue contents are read back from the server as track ids.
 */
package com.ixretec.squink.phone

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.ixretec.squink.phone.data.ApiClient
import com.ixretec.squink.phone.data.jukeboxAdd
import com.ixretec.squink.phone.data.playlistAdd
import com.ixretec.squink.phone.data.playlistCreate
import com.ixretec.squink.phone.data.playlistDetail
import com.ixretec.squink.phone.data.playlists
import com.ixretec.squink.phone.player.MusicPlayer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The jukebox, album detail, the add-to-playlist sheet, playlists, the mini player. */
@RunWith(RobolectricTestRunner::class)
class MusicTest {
    /**
     * Each test gets its own signed-in app, stub server and compose rule.
     */
    @get:Rule val app = AppRule(signedIn = true)
    private val server = app.server
    private val compose = app.compose

    /** The house jukebox's queue, as track ids: an add of nothing answers the state. */
    private fun houseQueue(): List<Long> = runBlocking {
        // An add with no tracks changes nothing and still answers the jukebox state, so its queue
        // can be read.
        val queue = jukeboxAdd(false, emptyList(), null).getJSONArray("queue")
        (0 until queue.length()).map { queue.getJSONObject(it).getLong("track_id") }
    }

    private fun openJukebox() {
        compose.onNodeWithText("Jukebox").performClick()
        // The "Night Buses" title is the sign that the album grid has loaded.
        compose.waitForText("Night Buses")
    }

    private fun openAlbum(title: String) {
        openJukebox()
        compose.onNodeWithText(title).performClick()
        // The album's Queue button is the sign that the detail has loaded.
        compose.waitForText("Queue")
    }

    @Test fun albumGridFiltersBySearch() {
        launchMain()
        openJukebox()
        val search = compose.onNode(hasSetTextAction())
        search.performTextInput("tide")
        // Lowercase "tide" must still leave "Low Tide", so the search ignores case.
        compose.waitUntil { compose.onAllNodesWithText("Night Buses").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Low Tide").assertExists()
        search.performTextReplacement("zzz")
        // The empty result quotes the search text.
        compose.waitForText("No albums match “zzz”.")
    }

    @Test fun albumPlaysOnThePhoneWithTheMiniPlayer() {
        launchMain()
        openAlbum("Low Tide")
        compose.onNodeWithText("Play").performClick()
        compose.waitForDescription("Stop")
        // Play has set a current track by the time Stop shows, so the !! holds.
        val first = MusicPlayer.current!!
        assertEquals(1, first.number)
        // The playing track's title appears twice once the mini player is up.
        compose.onAllNodesWithText(first.title).assertCountEquals(2)
        compose.onNodeWithContentDescription("Play/pause").performClick()
        compose.onNodeWithContentDescription("Next").performClick()
        // Next moves from track number 1 to 2.
        compose.waitUntil { MusicPlayer.current?.number == 2 }
        compose.onNodeWithContentDescription("Stop").performClick()
        // Stop removes the mini player's controls and clears the current track.
        compose.waitUntil { compose.onAllNodesWithContentDescription("Stop").fetchSemanticsNodes().isEmpty() }
        assertEquals(null, MusicPlayer.current)
    }

    @Test fun albumAndTrackQueueOnTheHouseJukebox() {
        launchMain()
        openAlbum("Low Tide")
        compose.onNodeWithText("Queue").performClick()
        // The house queue is read from the server until it holds the album's three tracks, 11 to
        // 13, or 15 seconds pass.
        compose.waitUntil(15_000) { houseQueue() == listOf(11L, 12L, 13L) }
        compose.onAllNodesWithContentDescription("Play next")[1].performClick()
        // This Play next adds track 12 again, at the end of the house queue.
        compose.waitUntil(15_000) { houseQueue() == listOf(11L, 12L, 13L, 12L) }
    }

    @Test fun albumAndSongGoToAnExistingOrANewPlaylist() {
        // Created before launch so the sheet lists it.
        val mix = runBlocking { playlistCreate("Mix") }
        launchMain()
        openAlbum("Night Buses")
        compose.onNodeWithText("Add to playlist").performClick()
        compose.waitForText("Mix")
        compose.onNodeWithText("Mix").performClick()
        compose.waitForText("Saved to Mix")
        // The whole Night Buses album, tracks 31 and 32, went into Mix.
        assertEquals(listOf(31L, 32L), runBlocking { ApiClient.playlistDetail(mix.id) }.tracks.map { it.trackId })

        compose.onAllNodesWithContentDescription("Add to playlist")[1].performClick()
        compose.waitForText("New playlist name")
        // A blank name is refused.
        compose.onNodeWithText("Create").assertIsNotEnabled()
        compose.onNode(hasSetTextAction() and hasText("New playlist name")).performTextInput("Road")
        compose.onNodeWithText("Create").performClick()
        compose.waitForText("Saved to Road")
        val road = runBlocking { ApiClient.playlists() }.single { it.name == "Road" }
        // Only the one song, track 32, went into the new playlist.
        assertEquals(listOf(32L), runBlocking { ApiClient.playlistDetail(road.id) }.tracks.map { it.trackId })
    }

    @Test fun playlistPlaysQueuesLosesATrackAndIsDeleted() {
        // Made before launch; the assertions below show it then holds four tracks, 21 to 24.
        val list = runBlocking { playlistCreate("Sunday").also { playlistAdd(emptyList(), 2, it.id) } }
        val app = launchMain()
        openJukebox()
        compose.onNodeWithText("Sunday").performClick()
        compose.waitForText("4 songs")

        compose.onNodeWithText("PLAY").performClick()
        // PLAY starts on the phone at the first track, 21.
        assertEquals("21", MusicPlayer.current?.id)
        compose.onNodeWithText("FLASH PLAYER").performClick()
        compose.waitForText("Queued on the house Jukebox")
        // FLASH PLAYER queues all four tracks on the house jukebox.
        assertEquals(listOf(21L, 22L, 23L, 24L), houseQueue())

        val rows = runBlocking { ApiClient.playlistDetail(list.id) }.tracks
        compose.onNodeWithText(rows[2].title).performClick()
        // Tapping the third row plays its track, 23, on the phone.
        assertEquals("23", MusicPlayer.current?.id)
        compose.onAllNodesWithContentDescription("Play now")[1].performClick()
        // This Play now adds one track to the house queue, taking it from four to five.
        compose.waitUntil(15_000) { houseQueue().size == 5 }

        compose.onAllNodesWithContentDescription("More")[0].performClick()
        compose.waitForText("3 songs")
        // The first row's More removes it, leaving tracks 22 to 24.
        assertEquals(listOf(22L, 23L, 24L), runBlocking { ApiClient.playlistDetail(list.id) }.tracks.map { it.trackId })

        // A delete that can't reach the server leaves the playlist open.
        val live = ApiClient.baseUrl
        ApiClient.baseUrl = "http://127.0.0.1:${closedPort()}"
        compose.onNodeWithText("DELETE").performClick()
        // No text change is awaited, so this pumps the UI for about a second before checking that
        // the playlist is still open.
        repeat(20) { compose.waitForIdle(); Thread.sleep(50) }
        compose.onNodeWithText("3 songs").assertExists()
        ApiClient.baseUrl = live

        compose.onNodeWithText("DELETE").performClick()
        // With the server back the delete goes through and returns to the album grid, and the
        // server lists no playlists.
        compose.waitForText("Night Buses")
        assertTrue(runBlocking { ApiClient.playlists() }.isEmpty())
        app.close()
    }
}
