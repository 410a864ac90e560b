package com.ixretec.squink.phone.data

/** A server found on the local network. */
data class DiscoveredServer(val name: String, val host: String, val port: Int)
