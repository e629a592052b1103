package io.github.jaltetro.pixelnr

import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.rules.ActivityScenarioRule

/** A string of the app, as the screen shows it. */
fun text(id: Int, vararg args: Any): String =
    ApplicationProvider.getApplicationContext<android.app.Application>().getString(id, *args)

/** Waits until a node with this text (or containing it) is shown. */
fun AndroidComposeTestRule<*, *>.waitForText(text: String, timeout: Long = 20_000) =
    waitUntil(timeout) { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

/** Leaves the activity and comes back to it, as after a visit to the system settings. */
fun AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, *>.resume() {
    activityRule.scenario.moveToState(Lifecycle.State.CREATED)
    activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
}
