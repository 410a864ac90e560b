/*
 * Starts the video player straight from an intent, checking that progress reaches the server and
 * the session ends, and that a video that can't start says so.
 */
package com.ixretec.squink.phone

import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.ixretec.squink.phone.data.ApiClient
import com.ixretec.squink.phone.data.ApiException
import com.ixretec.squink.phone.data.continueWatching
import com.ixretec.squink.phone.player.PlayerActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The video player's session, progress and end. */
@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    @get:Rule val app = AppRule(signedIn = true)
    private val server = app.server
    private val compose = app.compose

    /**
     * Builds the extras the player reads: kind, id, title and resume position.
     */
    private fun intent(kind: String, id: String, resume: Double) =
        Intent(ApplicationProvider.getApplicationContext<Context>(), PlayerActivity::class.java)
            .putExtra("kind", kind).putExtra("id", id).putExtra("title", "A film").putExtra("resume_seconds", resume)

    @Test fun playsFromTheResumePositionReportsItAndEndsTheSession() {
        val session = playThrough(server, intent("tv", "qv-s1e2", 600.0))
        // playThrough returns the session id; the final progress report must be logged before the
        // resume state is read.
        waitFor("the last progress report", server) { server.logged("PUT /api/progress 200") }
        val resumed = runBlocking { ApiClient.continueWatching() }.single()
        assertEquals("tv" to "qv-s1e2", resumed.mediaType to resumed.mediaId)
        // The saved position stays within half a second of the 600 the playback resumed from.
        assertEquals(600.0, resumed.positionSeconds, 0.5)
        // The ended session's playlist is gone.
        val gone = assertThrows(ApiException::class.java) {
            ApiClient.request("GET", "/api/stream/hls/$session/index.m3u8")
        }
        // After the session ends its HLS playlist answers 404.
        assertEquals(404, gone.code)
    }

    @Test fun saysSoWhenTheSessionCannotStart() {
        // Movie 99 does not exist, so the session can't start and the player shows its error text.
        val player = Robolectric.buildActivity(PlayerActivity::class.java, intent("movies", "99", 0.0)).setup()
        compose.waitForText("Couldn't start this video.")
        // The activity is taken down by hand, since it was built outside the rule.
        player.pause().stop().destroy()
    }
}
