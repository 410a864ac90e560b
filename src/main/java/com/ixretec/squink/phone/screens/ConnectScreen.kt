package com.ixretec.squink.phone.screens

import android.content.Context
import android.net.nsd.NsdManager
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixretec.squink.phone.data.DiscoveredServer
import com.ixretec.squink.phone.data.Prefs
import com.ixretec.squink.phone.ui.Lime
import com.ixretec.squink.phone.ui.LimeButton

/** The service type the server announces on the local network. */
private const val SERVICE_TYPE = "_squink._tcp."

/**
 * Where the server is: host and port typed in, or a server found on the network. A blank host or
 * a port that is not a number is refused.
 */
@Composable
fun ConnectScreen(onConnect: (host: String, port: Int) -> Unit) {
    var host by remember { mutableStateOf("") }
    var port by remember { mutableStateOf(Prefs.serverPort.toString()) }
    var error by remember { mutableStateOf<String?>(null) }
    val found = remember { mutableStateListOf<DiscoveredServer>() }
    val context = LocalContext.current
    // Discovery runs while this screen shows and stops when it leaves.
    DisposableEffect(Unit) {
        val nsd = context.getSystemService(Context.NSD_SERVICE) as NsdManager?
        val listener = ServiceDiscoveryListener(nsd, found)
        runCatching { nsd?.discoverServices(SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, listener) }
        DiscoveryDisposable(this, nsd, listener)
    }

    Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("Connect to your server", color = Lime.text, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        OutlinedTextField(host, { host = it; error = null }, Modifier.fillMaxWidth(), singleLine = true,
            label = { Text("Host") }, colors = limeFieldColors())
        OutlinedTextField(port, { port = it; error = null }, Modifier.fillMaxWidth(), singleLine = true,
            label = { Text("Port") }, colors = limeFieldColors(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
        error?.let { Text(it, color = ERROR_RED, fontSize = 13.sp) }
        LimeButton(onClick = {
            val p = port.trim().toIntOrNull()
            when {
                host.isBlank() -> error = "Enter the server's host."
                p == null -> error = "The port must be a number."
                else -> onConnect(host.trim(), p)
            }
        }) { Text("Connect", fontWeight = FontWeight.Bold) }
        if (found.isNotEmpty()) {
            Text("Found on your network", color = Lime.textMuted, fontSize = 13.sp, modifier = Modifier.padding(top = 12.dp))
            found.forEach { server ->
                Column(Modifier.fillMaxWidth().clickable { onConnect(server.host, server.port) }.padding(vertical = 8.dp)) {
                    Text(server.name, color = Lime.text, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                    Text("${server.host}:${server.port}", color = Lime.textMuted, fontSize = 12.sp)
                }
            }
        }
    }
}

/** Red for errors, readable on the dark background. */
internal val ERROR_RED = Color(0xFFFF7A70)

/** The text field colours of the Connect and Login forms. */
@Composable
internal fun limeFieldColors(): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedTextColor = Lime.text, unfocusedTextColor = Lime.text,
    cursorColor = Lime.accent, focusedBorderColor = Lime.accent, unfocusedBorderColor = Lime.hairline,
    focusedLabelColor = Lime.accent, unfocusedLabelColor = Lime.textMuted,
)
