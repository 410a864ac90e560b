package com.ixretec.squink.phone.player

import android.os.Bundle
import android.view.SurfaceView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import com.ixretec.squink.phone.data.ApiClient
import com.ixretec.squink.phone.data.HlsSession
import com.ixretec.squink.phone.data.putProgress
import com.ixretec.squink.phone.data.startHls
import com.ixretec.squink.phone.data.stopHls
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Plays a movie or episode full screen: starts an HLS session on the server for the extras' kind
 * and id, plays it from resume_seconds, reports progress while it plays and when it closes, and
 * then ends the session.
 */
class PlayerActivity : ComponentActivity() {
    private lateinit var player: ExoPlayer
    private var session: HlsSession? = null
    private var message by mutableStateOf<String?>("Starting…")
    private val kind get() = intent.getStringExtra("kind").orEmpty()
    private val id get() = intent.getStringExtra("id").orEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = intent.getStringExtra("title").orEmpty()
        val resumeSeconds = intent.getDoubleExtra("resume_seconds", 0.0)
        player = ExoPlayer.Builder(this).build()
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                // Reaching the end marks the media watched.
                if (state == Player.STATE_ENDED) report(watched = true)
            }

            override fun onPlayerError(error: PlaybackException) { message = "Playback failed." }
        })
        setContent {
            Box(Modifier.fillMaxSize().background(Color.Black)) {
                AndroidView({ SurfaceView(it).also(player::setVideoSurfaceView) }, Modifier.fillMaxSize())
                Text(title, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold,
                    modifier = Modifier.align(Alignment.TopStart).padding(16.dp))
                message?.let { Text(it, color = Color.White, modifier = Modifier.align(Alignment.Center)) }
            }
        }
        lifecycleScope.launch {
            val started = runCatching { ApiClient.startHls(kind, id, 0, 0) }.getOrNull()
            if (started == null) {
                message = "Couldn't start this video."
                return@launch
            }
            session = started
            // The playlist and its segments are fetched with the token, like every other request.
            val http = DefaultHttpDataSource.Factory()
                .setDefaultRequestProperties(mapOf("Authorization" to "Bearer ${ApiClient.token.orEmpty()}"))
            player.setMediaSource(HlsMediaSource.Factory(http).createMediaSource(MediaItem.fromUri(ApiClient.baseUrl + started.playlist)))
            player.seekTo((resumeSeconds * 1000).toLong())
            player.prepare()
            player.play()
            message = null
            while (true) {
                delay(PROGRESS_EVERY_MS)
                if (player.isPlaying) report(watched = null)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val started = session
        if (started != null) {
            // An ended video was reported watched already.
            if (player.playbackState != Player.STATE_ENDED) report(watched = null)
            background.launch { ApiClient.stopHls(started.sessionId) }
        }
        player.release()
    }

    /** Sends the position and duration in seconds; watched is left out unless it's true. */
    private fun report(watched: Boolean?) {
        val position = player.currentPosition / 1000.0
        val duration = player.duration.takeIf { it > 0 }?.div(1000.0) ?: 0.0
        background.launch { runCatching { ApiClient.putProgress(kind, id, position, duration, watched) } }
    }

    companion object {
        private const val PROGRESS_EVERY_MS = 10_000L

        /** Outlives the activity, so the last report and the session's end still reach the server. */
        private val background = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }
}
