/*
 * Drives a fresh app through its first screen and, when a user is given, through host entry and
 * sign-in. After each step it saves the screen as a PNG and as a list of its texts, and prints the
 * list.
 */
package com.ixretec.squink.phone

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.isRoot
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Not a test: the start command (start.sh) runs this to start the app in its host, Robolectric, as
 * a first start on a new phone, and writes what each screen shows to target/screens (PNG and
 * text). With -Dsquink.user and -Dsquink.password it also connects to the server stand-in on
 * -Dsquink.port and signs in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    /**
     * An empty rule: launchMain starts the activity and the rule finds its composition.
     */
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * Created when the class is built, so writes never fail on a missing folder.
     */
    private val out = File("target/screens").apply { mkdirs() }

    @Test fun start() {
        resetApp()
        val app = launchMain()
        compose.waitForIdle()
        show(app, "1-first-screen")
        // With no user property the run stops after the first screen.
        val user = System.getProperty("squink.user") ?: return
        compose.onNode(hasSetTextAction() and hasText("Host")).performTextInput("127.0.0.1")
        // Replaced, not typed, because the field already holds a value; 8730 is used when no port
        // is given.
        compose.onNode(hasSetTextAction() and hasText("Port")).performTextReplacement(System.getProperty("squink.port", "8730"))
        compose.onNodeWithText("Connect").performClick()
        compose.onNode(hasSetTextAction() and hasText("User name")).performTextInput(user)
        compose.onNode(hasSetTextAction() and hasText("Password")).performTextInput(System.getProperty("squink.password", ""))
        // More than one node reads "Sign in"; only one of them is clickable.
        compose.onAllNodesWithText("Sign in").filterToOne(hasClickAction()).performClick()
        // A failed sign-in still falls through to the second capture, which then shows what the
        // screen says instead.
        runCatching { compose.waitForText("Recent Movies") }
        show(app, "2-after-sign-in")
    }

    private fun show(app: androidx.test.core.app.ActivityScenario<MainActivity>, name: String) {
        // Every node but the root, unmerged, gives its text values, and any editable text in
        // brackets so field contents stand apart from labels.
        val texts = compose.onAllNodes(isRoot().not(), useUnmergedTree = true).fetchSemanticsNodes().flatMap { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text?.let { "[$it]" })
        }
        File(out, "$name.txt").writeText(texts.joinToString("\n") + "\n")
        app.onActivity { activity ->
            val view = activity.window.decorView
            // The class's NATIVE graphics mode is what makes drawing the decor view give real
            // pixels for the PNG.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            File(out, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // The same text list also goes to standard output under the screen's name.
        println("== $name (target/screens/$name.png)\n" + texts.joinToString("\n"))
    }
}
