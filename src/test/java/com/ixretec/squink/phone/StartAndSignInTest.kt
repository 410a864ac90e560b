/*
 * UI tests drive MainActivity under Robolectric against the Python stub server that AppRule starts
 * for each test, after AppRule has reset the app's singletons to a first start on a new phone.
 * Each test launches MainActivity, acts through the compose rule, and checks both the text on
 * screen and the values saved in Prefs. Tests that begin signed in call signIn(server) before
 * launchMain, so the app opens past Connect and Login. The discovery test works NsdManager through
 * Robolectric's shadow and calls its listeners by hand.
 */
package com.ixretec.squink.phone

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.ixretec.squink.phone.data.MemCache
import com.ixretec.squink.phone.data.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import java.net.InetAddress
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowNsdManager

/** Start, navigate, connect, sign in, sign out. */
@RunWith(RobolectricTestRunner::class)
class StartAndSignInTest {
    /**
     * With signedIn = false each test begins at the Connect screen; the "--remote-host" arguments
     * go to the stub server, and a test later expects that address in Prefs.remoteHost after
     * login.
     */
    @get:Rule val app = AppRule(signedIn = false, "--remote-host", "127.0.0.1")
    private val server = app.server
    private val compose = app.compose

    /**
     * A field is found by the label it shows, limited to nodes that take text input, so a button
     * or heading with the same words is not matched.
     */
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))

    /**
     * The words "Sign in" appear on more than one node; filterToOne keeps the clickable one and
     * fails if none or several match.
     */
    private fun signInButton() = compose.onAllNodesWithText("Sign in").filterToOne(hasClickAction())

    @Test fun firstStartConnectsSignsInAndNextStartOpensHome() {
        val first = launchMain()
        compose.onNodeWithText("Connect to your server").assertIsDisplayed()
        // 8730 is the port that resetApp saves in Prefs.serverPort.
        field("Port").assert(hasText("8730"))
        // An empty host is refused.
        compose.onNodeWithText("Connect").performClick()
        compose.onNodeWithText("Enter the server's host.").assertIsDisplayed()
        field("Host").performTextInput("127.0.0.1")
        // "x" is not a number, so Connect must show the port error instead of trying to connect.
        field("Port").performTextReplacement("x")
        compose.onNodeWithText("Connect").performClick()
        compose.onNodeWithText("The port must be a number.").assertIsDisplayed()
        // The stub server listens on a free port chosen at start, so that port replaces the typed
        // one.
        field("Port").performTextReplacement(server.port.toString())
        compose.onNodeWithText("Connect").performClick()

        field("User name").performTextInput("demo")
        field("Password").performTextInput("wrong")
        signInButton().performClick()
        compose.waitForText("Wrong user name or password.")
        // A failed login must leave no token saved.
        assertNull(Prefs.token)

        field("Password").performTextReplacement("demo")
        signInButton().performClick()
        compose.waitForText("Recent Movies")
        assertNotNull(Prefs.token)
        assertEquals("127.0.0.1", Prefs.remoteHost)
        // Closing this activity and launching again checks that the saved token and host open Home
        // directly.
        first.close()

        launchMain()
        compose.waitForText("Recent Movies")
    }

    @Test fun aServerFoundOnTheNetworkConnectsOnTap() {
        launchMain()
        val nsd = Shadow.extract<ShadowNsdManager>(
            ApplicationProvider.getApplicationContext<Context>().getSystemService(NsdManager::class.java))
        val found = NsdServiceInfo().apply {
            serviceName = "Den"
            serviceType = "_squink._tcp."
            host = InetAddress.getByName("127.0.0.1")
            port = server.port
        }
        // Calling the listeners the Connect screen registered hands it the found service and then
        // its resolved address; single() fails unless exactly one of each is registered.
        nsd.getDiscoveryListeners("_squink._tcp.")!!.single().onServiceFound(found)
        nsd.getResolveListeners(found)!!.single().onServiceResolved(found)
        compose.onNodeWithText("Den").performClick()
        field("User name").assertIsDisplayed()
        assertEquals("127.0.0.1" to server.port, Prefs.serverHost to Prefs.serverPort)
        // Leaving Connect stops the discovery.
        assertTrue(nsd.getDiscoveryListeners("_squink._tcp.").isNullOrEmpty())
    }

    @Test fun loginBackReturnsToConnectAndForgetsTheHost() {
        Prefs.serverHost = "127.0.0.1"
        Prefs.serverPort = server.port
        // Back is pressed on Login, with a host saved but no token.
        launchMain().onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText("Connect to your server").assertIsDisplayed()
        assertNull(Prefs.serverHost)
    }

    @Test fun tabsReplaceTheStackAndBackPopsOneScreen() {
        signIn(server)
        val app = launchMain()
        compose.onNodeWithText("Movies").performClick()
        compose.waitForText("The Long Harbour")
        compose.onNodeWithText("The Long Harbour").performClick()
        compose.waitForText("▶  Play")
        app.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForText("Paper Lanterns")
        // Each pair is a tab label and a text that must appear on that tab's screen.
        for ((tab, shows) in listOf("TV" to "Quiet Valley", "Jukebox" to "Search the library", "Home" to "Recent TV")) {
            compose.onNodeWithText(tab).performClick()
            compose.waitForText(shows)
        }
    }

    @Test fun signOutClearsTokenAndCacheAndOpensLogin() {
        signIn(server)
        launchMain()
        compose.onNodeWithText("Movies").performClick()
        compose.waitForText("The Long Harbour")
        compose.onNodeWithContentDescription("Sign out").performClick()
        field("User name").assertIsDisplayed()
        assertNull(Prefs.token)
        // Sign-out must also empty the cached movies list, not only the token.
        assertNull(MemCache.get("phone:movies"))
    }

    @Test fun requestsFallBackToTheRemoteAddressWhenTheSavedHostIsUnreachable() {
        signIn(server)
        // Nothing listens on this loopback address; the remote address learned at login does.
        Prefs.serverHost = "127.0.0.2"
        Prefs.remoteHost = "127.0.0.1"
        launchMain()
        compose.waitForText("Recent Movies")
    }
}
