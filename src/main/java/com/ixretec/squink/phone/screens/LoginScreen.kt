package com.ixretec.squink.phone.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixretec.squink.phone.data.ApiClient
import com.ixretec.squink.phone.data.ApiException
import com.ixretec.squink.phone.data.Prefs
import com.ixretec.squink.phone.data.learnRemoteAddress
import com.ixretec.squink.phone.data.login
import com.ixretec.squink.phone.ui.Lime
import com.ixretec.squink.phone.ui.LimeButton

import kotlinx.coroutines.launch

/**
 * User name and password for the server chosen on Connect. A failure stays on this screen with
 * its message; back returns to Connect.
 */
@Composable
fun LoginScreen(onLogin: (token: String, username: String) -> Unit, onBack: () -> Unit) {
    var username by remember { mutableStateOf(Prefs.username.orEmpty()) }
    var password by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    var busy by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    BackHandler(onBack = onBack)

    Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("Sign in", color = Lime.text, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        Text(ApiClient.baseUrl, color = Lime.textMuted, fontSize = 12.sp)
        OutlinedTextField(username, { username = it }, Modifier.fillMaxWidth(), singleLine = true,
            label = { Text("User name") }, colors = limeFieldColors())
        OutlinedTextField(password, { password = it }, Modifier.fillMaxWidth(), singleLine = true,
            label = { Text("Password") }, colors = limeFieldColors(),
            visualTransformation = PasswordVisualTransformation())
        error?.let { Text(it, color = ERROR_RED, fontSize = 13.sp) }
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            LimeButton(onClick = onBack, primary = false) { Text("Back") }
            LimeButton(onClick = {
                busy = true
                error = null
                scope.launch {
                    try {
                        val token = login(username.trim(), password)
                        // The server's remote address becomes the fallback for the saved host.
                        Prefs.remoteHost = learnRemoteAddress()
                        ApiClient.setFallback(Prefs.remoteHost, Prefs.serverPort)
                        onLogin(token, username.trim())
                    } catch (e: Exception) {
                        error = if ((e as? ApiException)?.code == 401) "Wrong user name or password."
                        else "Couldn't sign in: ${e.message}"
                    }
                    busy = false
                }
            }, enabled = !busy && username.isNotBlank()) { Text("Sign in", fontWeight = FontWeight.Bold) }
        }
    }
}
