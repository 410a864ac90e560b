/*
 * The shared look for buttons, empty-state messages and posters, all drawn from the Lime colours.
 * Both PosterCard overloads crop Artwork to a 2:3 box with 8dp corners; the first is clickable and
 * writes its text below, while the second only lays an optional caption over the image.
 */
package com.ixretec.squink.phone.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The app's button: lime when primary, grey when secondary, red for danger, dim when disabled. */
@Composable
fun LimeButton(
    onClick: () -> Unit,
    enabled: Boolean = true,
    primary: Boolean = true,
    danger: Boolean = false,
    content: @Composable RowScope.() -> Unit,
) {
    // Checked in this order, so danger wins: danger = true with primary = true is still red.
    val container = when {
        danger -> Color(0xFFD9434B)
        primary -> Lime.accent
        else -> Lime.surfaceHigh
    }
    // Content is onAccent only on a lime button; red and grey buttons use Lime.text. A disabled
    // button uses charcoal and muted whatever primary and danger are.
    Button(
        onClick = onClick,
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            containerColor = container,
            contentColor = if (primary && !danger) Lime.onAccent else Lime.text,
            disabledContainerColor = Lime.charcoal,
            disabledContentColor = Lime.muted,
        ),
        content = content,
    )
}

/** One line of muted text in the middle of the space it is given. */
@Composable
fun CenteredMessage(text: String) {
    // Fills its parent, so it centres in whatever space remains; the 24dp padding keeps long text
    // off the edges.
    Box(Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
        Text(text, color = Lime.textMuted, fontSize = 14.sp, textAlign = TextAlign.Center)
    }
}

/** A clickable poster with its title and an optional subtitle under it. */
@Composable
fun PosterCard(title: String, subtitle: String?, path: String?, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The whole column takes the click, title and subtitle included.
    Column(modifier.clickable(onClick = onClick)) {
        // Height follows width at 2:3: a card 120dp wide gets a poster 180dp tall.
        Artwork(path, title, Modifier.fillMaxWidth().aspectRatio(2f / 3f).clip(RoundedCornerShape(8.dp)))
        // Long titles stop after two lines with an ellipsis; the subtitle is kept to one line.
        Text(title, color = Lime.text, fontSize = 12.sp, fontWeight = FontWeight.Bold, maxLines = 2,
            overflow = TextOverflow.Ellipsis, modifier = Modifier.padding(top = 5.dp))
        subtitle?.let { Text(it, color = Lime.textMuted, fontSize = 11.sp, maxLines = 1) }
    }
}

/** A poster with a caption over its foot; the grid writes the title below it. */
@Composable
fun PosterCard(path: String?, caption: String?) {
    // Takes no click and no title; the caller draws those.
    Box(Modifier.fillMaxWidth().aspectRatio(2f / 3f).clip(RoundedCornerShape(8.dp))) {
        // The empty title makes the fallback tile show no letter.
        Artwork(path, "", Modifier.fillMaxSize())
        caption?.let {
            // A one-line strip pinned to the bottom edge, over the image, on a 70% opaque sunk
            // background so the text stays readable.
            Text(it, color = Lime.text, fontSize = 11.sp, maxLines = 1,
                modifier = Modifier.align(Alignment.BottomStart).fillMaxWidth()
                    .background(Lime.sunk.copy(alpha = 0.7f)).padding(horizontal = 6.dp, vertical = 3.dp))
        }
    }
}
