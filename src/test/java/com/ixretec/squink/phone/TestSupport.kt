package com.ixretec.squink.phone

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.ixretec.squink.phone.data.ApiClient
import com.ixretec.squink.phone.data.MemCache
import com.ixretec.squink.phone.data.Prefs
import com.ixretec.squink.phone.data.login
import com.ixretec.squink.phone.player.MusicPlayer
import com.ixretec.squink.phone.player.PlayerActivity
import java.net.ServerSocket
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * One test's app: the server stand-in, a compose rule, a first start on a new phone (signed in
 * when asked), and the activities the test launched closed after it.
 */
class AppRule(private val signedIn: Boolean, vararg serverArgs: String) : TestRule {
    val server = StubServer(*serverArgs)
    val compose = createEmptyComposeRule()

    override fun apply(base: Statement, description: Description): Statement =
        RuleChain.outerRule(server).around(compose).around(object : ExternalResource() {
            override fun before() {
                resetApp()
                if (signedIn) signIn(server)
            }

            override fun after() = closeApp()
        }).apply(base, description)
}

/** Runs the server stand-in (stubs/server.py) on a free loopback port for one test; keeps its log. */
class StubServer(private vararg val args: String) : ExternalResource() {
    private lateinit var process: Process
    val log = CopyOnWriteArrayList<String>()
    var port = 0
        private set

    override fun before() {
        process = ProcessBuilder(listOf("python3", "stubs/server.py", "--port", "0") + args)
            .redirectErrorStream(true).start()
        val out = process.inputStream.bufferedReader()
        port = (out.readLine() ?: error("the server stand-in did not start")).substringAfterLast(':').toInt()
        thread(isDaemon = true) { out.forEachLine { log += it } }
    }

    override fun after() {
        process.destroy()
    }

    fun logged(line: String) = log.any { it.startsWith(line) }
}

private val launched = mutableListOf<ActivityScenario<MainActivity>>()

/** Closes the activities the test launched: under Robolectric they would outlive it. */
fun closeApp() = launched.onEach { it.close() }.clear()

/** The app's singletons outlive one test under Robolectric: start each test as a first start on a new phone. */
fun resetApp() {
    Prefs.init(ApplicationProvider.getApplicationContext<Context>())
    Prefs.serverHost = null
    Prefs.remoteHost = null
    Prefs.serverPort = 8730
    Prefs.clearAuth()
    ApiClient.baseUrl = ""
    ApiClient.token = null
    ApiClient.setFallback(null, 0)
    MemCache.clear()
    MusicPlayer.stop()
}

/** The state a signed-in user left: host, port and token saved, the client configured. */
fun signIn(server: StubServer) {
    Prefs.serverHost = "127.0.0.1"
    Prefs.serverPort = server.port
    ApiClient.configure("127.0.0.1", server.port, null)
    Prefs.token = runBlocking { login("demo", "demo") }
}

/** A loopback port that nothing listens on, so a request there can't reach a server. */
fun closedPort(): Int = ServerSocket(0).use { it.localPort }

fun launchMain(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java).also { launched += it }

fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) =
    waitUntil(15_000) { nextFrame(); onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

fun ComposeTestRule.waitForDescription(text: String) =
    waitUntil(15_000) { nextFrame(); onAllNodesWithContentDescription(text).fetchSemanticsNodes().isNotEmpty() }

/** Lets some frames' time pass on the main looper, so windows such as the bottom sheet's dialog lay out. */
private fun nextFrame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

/** Waits, letting the main looper run, until [done]; a time-out tells the server's last requests. */
fun waitFor(what: String, server: StubServer, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 15_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what; the server's last requests: ${server.log.takeLast(6)}" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** The player the app asked to start. */
fun ActivityScenario<MainActivity>.startedPlayer(): Intent {
    var started: Intent? = null
    onActivity { started = shadowOf(it).nextStartedActivity }
    return checkNotNull(started) { "no activity was started" }.also {
        check(it.component?.className == PlayerActivity::class.java.name)
    }
}

/**
 * Runs the player for [intent] as the phone would: it starts the session on the server, then
 * closes. Returns the session's id.
 */
fun playThrough(server: StubServer, intent: Intent): String {
    val player = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup()
    val kind = intent.getStringExtra("kind")
    val id = intent.getStringExtra("id")
    waitFor("the session to start", server) { server.logged("POST /api/stream/hls/$kind/$id 200") }
    waitFor("the player to load it", server) { server.log.any { it.endsWith("/index.m3u8 200") } }
    player.pause().stop().destroy()
    waitFor("the session to end", server) { server.log.any { it.startsWith("DELETE /api/stream/hls/") } }
    return server.log.first { it.startsWith("DELETE /api/stream/hls/") }.split(" ")[1].substringAfterLast('/')
}
