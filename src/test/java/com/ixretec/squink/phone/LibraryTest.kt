/*
 * Signed-in screen tests for Home, Movies, TV, series seasons and Photos, each checking which
 * screen or player intent a tap leads to. Player starts are checked from the intent's kind, id,
 * title and resume extras, then played through against the stub server.
 */
package com.ixretec.squink.phone

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import com.ixretec.squink.phone.data.ApiClient
import com.ixretec.squink.phone.data.MemCache
import com.ixretec.squink.phone.data.putProgress
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Home, Movies, TV and Photos, and the player they start. */
@RunWith(RobolectricTestRunner::class)
class LibraryTest {
    /**
     * Each test gets its own signed-in app, stub server and compose rule.
     */
    @get:Rule val app = AppRule(signedIn = true)
    private val server = app.server
    private val compose = app.compose

    @Test fun homeShowsItsRailsAndContinueResumesAtTheSavedPosition() {
        val before = launchMain()
        compose.waitForText("Recent TV")
        compose.onNodeWithText("Recent Movies").assertIsDisplayed()
        // An empty node list means the rail is not shown before any progress exists.
        assertTrue(compose.onAllNodesWithText("Continue Watching").fetchSemanticsNodes().isEmpty())
        // Closed so the next launch builds Home again and sees the saved progress.
        before.close()

        // 1800 of 5820 seconds watched, saved on the server before the second launch.
        runBlocking { ApiClient.putProgress("movies", "2", 1800.0, 5820.0, null) }
        val app = launchMain()
        compose.waitForText("Continue Watching")
        // The Continue card comes first; Recent Movies has the same title.
        compose.onAllNodesWithText("Paper Lanterns")[0].performClick()
        val intent = app.startedPlayer()
        assertEquals("movies", intent.getStringExtra("kind"))
        assertEquals("2", intent.getStringExtra("id"))
        // The delta of 0.0 asks for the exact saved position, 1800.
        assertEquals(1800.0, intent.getDoubleExtra("resume_seconds", -1.0), 0.0)
        playThrough(server, intent)
    }

    @Test fun moviesGridOpensTheDetailWhosePlayStartsThePlayer() {
        val app = launchMain()
        compose.onNodeWithText("Movies").performClick()
        compose.waitForText("Glasshouse")
        // Loading the grid leaves the movie list in the cache under "phone:movies".
        assertNotNull(MemCache.get("phone:movies"))
        // A movie whose file is still syncing can't be played.
        compose.onNodeWithText("Glasshouse").performClick()
        compose.waitForText("still syncing", substring = true)
        compose.onNodeWithText("▶  Play").assertIsNotEnabled()
        // Back goes through the activity's dispatcher, returning to the grid.
        app.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForText("The Long Harbour")
        compose.onNodeWithText("The Long Harbour").performClick()
        // The same runtime text, "1h 52m", that ApiClientTest reads for movie 1.
        compose.waitForText("2019  ·  1h 52m")
        compose.onNodeWithText("▶  Play").performClick()
        val intent = app.startedPlayer()
        assertEquals("movies", intent.getStringExtra("kind"))
        assertEquals("1", intent.getStringExtra("id"))
        playThrough(server, intent)
    }

    @Test fun moviesAndTvLoadAgainAfterAFailedFetch() {
        launchMain()
        compose.waitForText("Recent TV")
        val live = ApiClient.baseUrl
        // Points the client at a closed port so the next fetches fail.
        ApiClient.baseUrl = "http://127.0.0.1:${closedPort()}"
        compose.onNodeWithText("Movies").performClick()
        // A failed fetch shows the empty-library message.
        compose.waitForText("No movies in the library yet.")
        compose.onNodeWithText("TV").performClick()
        compose.waitForText("No TV shows in the library yet.")
        // With the live address back, reopening each tab fetches again and shows titles, so a
        // failure is not kept as the result.
        ApiClient.baseUrl = live
        compose.onNodeWithText("Movies").performClick()
        compose.waitForText("Glasshouse")
        compose.onNodeWithText("TV").performClick()
        compose.waitForText("Quiet Valley")
    }

    @Test fun seriesSwitchesSeasonsByChipAndAnEpisodeStartsThePlayer() {
        val app = launchMain()
        compose.onNodeWithText("TV").performClick()
        compose.waitForText("Quiet Valley")
        compose.onNodeWithText("Quiet Valley").performClick()
        compose.waitForText("E1  Arrival")
        compose.onNodeWithText("S2").performClick()
        compose.waitForText("E1  Thaw")
        compose.onNodeWithText("soon").assertIsDisplayed()
        // The first play button on season 2 is episode 1, id "qv-s2e1", and the player's title
        // joins show and episode with two spaces.
        compose.onAllNodesWithText("▶")[0].performClick()
        val intent = app.startedPlayer()
        assertEquals("tv", intent.getStringExtra("kind"))
        assertEquals("qv-s2e1", intent.getStringExtra("id"))
        assertEquals("Quiet Valley  E1", intent.getStringExtra("title"))
        playThrough(server, intent)
    }

    @Test fun photosGridOpensTheViewerThatPages() {
        launchMain()
        compose.onNodeWithText("Photos").performClick()
        compose.waitForDescription("Garden in May")
        compose.onNodeWithContentDescription("Garden in May").performClick()
        // The tapped photo is the second of four; a left swipe pages to the third.
        compose.waitForText("2 / 4")
        compose.onRoot().performTouchInput { swipeLeft() }
        compose.waitForText("3 / 4")
        // Back from the viewer returns to the grid.
        compose.onNodeWithContentDescription("Back").performClick()
        compose.waitForDescription("Beach morning")
    }
}
