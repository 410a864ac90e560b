/*
 * Calls the data layer directly against the stub server: sign-in failures, host fallback, detail
 * parsing, admin and scan calls, jukebox stepping and device settings. Each test starts from a
 * reset, signed-in app.
 */
package com.ixretec.squink.phone

import com.ixretec.squink.phone.data.ApiClient
import com.ixretec.squink.phone.data.ApiException
import com.ixretec.squink.phone.data.Prefs
import com.ixretec.squink.phone.data.getJsonArray
import com.ixretec.squink.phone.data.getJsonObject
import com.ixretec.squink.phone.data.jukeboxAdd
import com.ixretec.squink.phone.data.jukeboxNext
import com.ixretec.squink.phone.data.jukeboxPrevious
import com.ixretec.squink.phone.data.learnRemoteAddress
import com.ixretec.squink.phone.data.login
import com.ixretec.squink.phone.data.movieDetail
import com.ixretec.squink.phone.data.movies
import com.ixretec.squink.phone.data.putAdminSettings
import com.ixretec.squink.phone.data.rescanAll
import com.ixretec.squink.phone.data.scanLibrary
import com.ixretec.squink.phone.data.seriesDetail
import java.io.IOException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The data layer against the server stand-in, with the calls no screen reaches. */
@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    /**
     * A fresh stub server for each test.
     */
    @get:Rule val server = StubServer()

    /**
     * Resets app state and signs in before each test, so every test starts with a valid token.
     */
    @Before fun signedIn() {
        resetApp()
        signIn(server)
    }

    @Test fun aWrongPasswordOrNoTokenIsA401() = runBlocking {
        // assertThrows takes a plain lambda, so the suspend call gets its own runBlocking; the
        // thrown ApiException carries the HTTP status as code.
        assertEquals(401, assertThrows(ApiException::class.java) { runBlocking { login("demo", "nope") } }.code)
        // With no token even a read is refused with 401.
        ApiClient.token = null
        assertEquals(401, assertThrows(ApiException::class.java) { runBlocking { ApiClient.movies() } }.code)
    }

    @Test fun anUnreachableHostFallsBackOnlyWhenAFallbackIsSet() = runBlocking {
        ApiClient.configure("127.0.0.2", server.port, Prefs.token)
        // Nothing answers at this host, and the failure is a plain IOException, not an
        // ApiException, which marks answers from the server.
        val refused = assertThrows(IOException::class.java) { runBlocking { ApiClient.movies() } }
        assertFalse(refused is ApiException)
        // Once a fallback is set the same call succeeds against the stub server, which lists 4
        // movies.
        ApiClient.setFallback("127.0.0.1", server.port)
        assertEquals(4, ApiClient.movies().size)
        // An answer from the server is final: a 404 is not retried elsewhere.
        assertEquals(404, assertThrows(ApiException::class.java) { runBlocking { ApiClient.movieDetail("99") } }.code)
    }

    @Test fun detailsReadTheServersFieldsAndJsonNullAsNull() = runBlocking {
        val movie = ApiClient.movieDetail("1")
        // Compares runtime text and share names as one pair, so a failure shows both.
        assertEquals("1h 52m" to listOf("movies"), movie.runtimeText to movie.files.map { it.shareName })
        val series = ApiClient.seriesDetail("2")
        // A JSON null overview comes back as Kotlin null.
        assertNull(series.overview)
        assertEquals("1 season", series.seasonsText)
    }

    @Test fun adminSettingsAndScansChangeTheServer() = runBlocking {
        ApiClient.putAdminSettings(mapOf("server_name" to "Den"))
        assertEquals("Den", getJsonObject("/api/admin/settings").getString("server_name"))
        ApiClient.rescanAll()
        ApiClient.scanLibrary("2")
        val libraries = getJsonArray("/api/libraries")
        // rescanAll counts once on every library and scanLibrary("2") once more on library 2, so
        // the counts read 1 and 2.
        assertEquals(listOf(1, 2), (0 until libraries.length()).map { libraries.getJSONObject(it).getInt("scan_count") })
        assertEquals(404, assertThrows(ApiException::class.java) { runBlocking { ApiClient.scanLibrary("99") } }.code)
    }

    @Test fun jukeboxNextAndPreviousMoveTheHouseTrack() = runBlocking {
        jukeboxAdd(false, listOf(11L, 12L), null)
        // After adding tracks 11 and 12, next makes 12 current and previous goes back to 11.
        assertEquals(12L, jukeboxNext().getJSONObject("current").getLong("track_id"))
        assertEquals(11L, jukeboxPrevious().getJSONObject("current").getLong("track_id"))
    }

    @Test fun theRemoteAddressIsNullWhenTheServerHasNone() = runBlocking {
        assertNull(learnRemoteAddress())
    }

    @Test fun deviceSettingsKeepWhatIsSetAndFallBack() {
        // 5 minutes is the value after a reset.
        assertEquals(5, Prefs.screensaverMinutes)
        Prefs.screensaverMinutes = 15
        assertEquals(15, Prefs.screensaverMinutes)
        val model = Prefs.deviceName
        // Set names are trimmed; a blank name falls back to the value read before any name was
        // set.
        Prefs.deviceName = "  Den  "
        assertEquals("Den", Prefs.deviceName)
        Prefs.deviceName = " "
        assertEquals(model, Prefs.deviceName)
    }
}
