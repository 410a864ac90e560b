package com.ixretec.squink.phone

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Logout
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixretec.squink.phone.ui.Lime

/** Muted sign-out icon used by the sign-out action. */
internal val signOutIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Outlined.Logout,
        contentDescription = "Sign out",
        modifier = Modifier.size(18.dp),
        tint = Lime.textMuted)}
