package io.github.jaltetro.pixelnr

import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import androidx.test.core.app.ActivityScenario
import org.robolectric.Shadows.shadowOf

/** A string of the app, as the screen shows it. */
fun text(id: Int, vararg args: Any): String =
    ApplicationProvider.getApplicationContext<android.app.Application>().getString(id, *args)

/**
 * Waits until the condition holds, running what the app's background work posts to the main
 * thread meanwhile (waitUntil alone doesn't while a spinner keeps Compose busy).
 */
fun ComposeTestRule.waitFor(timeout: Long = 20_000, condition: () -> Boolean) =
    waitUntil(timeout) { shadowOf(Looper.getMainLooper()).idle(); condition() }

/** Waits until a node with this text (or containing it) is shown. */
fun ComposeTestRule.waitForText(text: String, timeout: Long = 20_000) =
    waitFor(timeout) { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

/** Leaves the activity and comes back to it, as after a visit to the system settings. */
fun ActivityScenario<*>.resume() {
    moveToState(Lifecycle.State.CREATED)
    moveToState(Lifecycle.State.RESUMED)
}
