/*
 * Checks the setup flow of MainActivity. Without READ_PHONE_STATE it shows the slides, and
 * granting the permission then resuming reaches home, which shows the no-SIM page because Phone()
 * adds no SIM. When root is denied, the root slide's grant button opens the root dialog.
 */
package io.github.jaltetro.pixelnr

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SetupTest {
    private val phone = Phone()

    @get:Rule
    val ui = createAndroidComposeRule<MainActivity>()

    @After
    fun tearDown() = phone.close()

    @Test
    fun withoutPhoneStateShowsSlidesAndReachesHomeOnceGranted() {
        ui.waitForText(text(R.string.setupPhoneStateTitle))
        ui.onNodeWithText(text(R.string.setupGrantAccess)).assertExists()
        phone.grantPhoneState()
        ui.activityRule.scenario.resume()
        ui.waitForText(text(R.string.noSimCard))
    }

    @Test
    fun rootDeniedShowsTheRootDialog() {
        // su-denied makes Shell.isRoot false; resuming makes the activity check root again.
        phone.file("su-denied").writeText("")
        ui.activityRule.scenario.resume()
        ui.waitForText(text(R.string.setupRootTitle))
        // More than one node can show the grant text, so the first is tapped.
        ui.onAllNodesWithText(text(R.string.setupGrantAccess))[0].performClick()
        ui.waitForText(text(R.string.setupRootDialogTitle))
    }
}
