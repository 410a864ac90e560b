/*
 * Stops NSD discovery for the given listener when the Compose effect that returned this result is
 * disposed.
 */
package com.ixretec.squink.phone.screens

import android.net.nsd.NsdManager
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

/** Stops discovery when the host screen leaves composition. */
internal class DiscoveryDisposable(
    private val scope: DisposableEffectScope,
    private val nsd: NsdManager?,
    private val listener: ServiceDiscoveryListener,
) : DisposableEffectResult {
    override fun dispose() {
        // Any exception thrown while stopping, such as for a listener that is not registered, is
        // swallowed.
        runCatching { nsd?.stopServiceDiscovery(listener) }
    }
}
