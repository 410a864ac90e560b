package com.ixretec.squink.phone.screens

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.ixretec.squink.phone.data.DiscoveredServer

// ── Auto-discovery (NSD/mDNS) ─────────────────────────────────────────────────
// Each service NsdManager reports is resolved and added to the list of found
// servers, unless one with the same host and port is already there.

@Suppress("DEPRECATION")
internal class ServiceDiscoveryListener(
    private val manager: NsdManager?,
    private val found: SnapshotStateList<DiscoveredServer>,
) : NsdManager.DiscoveryListener {

    override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {}
    override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {}
    override fun onDiscoveryStarted(serviceType: String) {}
    override fun onDiscoveryStopped(serviceType: String) {}
    override fun onServiceLost(info: NsdServiceInfo) {}

    override fun onServiceFound(info: NsdServiceInfo) {
        // Resolve to get the concrete host + port for this service instance.
        manager?.resolveService(info, object : NsdManager.ResolveListener {
            override fun onResolveFailed(service: NsdServiceInfo, errorCode: Int) {}
            override fun onServiceResolved(service: NsdServiceInfo) {
                @Suppress("DEPRECATION")
                val host = service.host?.hostAddress ?: return
                val entry = DiscoveredServer(
                    service.serviceName ?: "Squink",
                    host,
                    if (service.port > 0) service.port else 8730,
                )
                // Duplicates are matched on host and port only, so a renamed service at the same
                // address is not added again.
                if (found.none { it.host == entry.host && it.port == entry.port }) {
                    found += entry
                }
            }
        })
    }
}
