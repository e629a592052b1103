/*
 * Tests the Wi-Fi country screen and WifiCountry on a Phone whose country file holds "gb\n".
 * Picking a row must force that code into the file, show it as selected and save it for boot. The
 * apply-on-boot switch stays disabled until a code is saved. A failing wifi command must show
 * cmdFailed, save nothing and leave the file alone. current gives the code upper-cased, or null
 * for an empty file.
 */
package io.github.jaltetro.pixelnr

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import io.github.jaltetro.pixelnr.ui.wifi.WifiCountryViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WifiCountryTest {
    private val phone = Phone().apply { grantPhoneState(); file("wifi/country").writeText("gb\n") }
    /**
     * A separate WifiCountry on the application context; the tests read through it what the screen
     * saved.
     */
    private val wifiCountry = WifiCountry(ApplicationProvider.getApplicationContext(), Root(ApplicationProvider.getApplicationContext()))

    @get:Rule
    val ui = createAndroidComposeRule<MainActivity>()

    @After
    fun tearDown() = phone.close()

    private fun open() {
        val description = text(R.string.countryCodeDescription)
        // Waits for the control with this content description before tapping it, since home may
        // still be loading.
        ui.waitFor { ui.onAllNodesWithContentDescription(description).fetchSemanticsNodes().isNotEmpty() }
        ui.onNodeWithContentDescription(description).performClick()
        ui.waitForText(text(R.string.wifiCountryCurrent))
    }

    /**
     * Scrolls to the selectable row with this code so that a click or check reaches it.
     */
    private fun row(code: String) = ui.onNode(hasText(code) and isSelectable()).performScrollTo()

    private fun bootSwitch() = ui.onNode(hasText(text(R.string.wifiCountryApplyOnBoot)) and isToggleable())

    @Test
    fun pickingACodeForcesItAndSavesItForBoot() {
        open()
        // GB is selected because the file's "gb" is upper-cased.
        ui.waitFor { ui.onAllNodes(hasText("GB") and isSelected()).fetchSemanticsNodes().isNotEmpty() }
        // Nothing is saved yet, so the boot switch can't be turned on.
        bootSwitch().assertIsNotEnabled()
        row("US").performClick()
        ui.waitForText(text(R.string.wifiCountryApplyOnBootSummary, "US"))
        ui.waitFor { ui.onAllNodes(hasText("US") and isSelected()).fetchSemanticsNodes().isNotEmpty() }
        assertEquals("US", phone.file("wifi/country").readText().trim())
        // Turning the switch on is what sets applyOnBoot; picking US alone saved only the code.
        bootSwitch().performScrollTo().performClick()
        assertEquals(WifiCountryCode.US, wifiCountry.savedCode)
        assertTrue(wifiCountry.applyOnBoot)
    }

    @Test
    fun aFailedCommandIsShownAndSavesNothing() {
        phone.file("wifi/broken").writeText("")
        open()
        ui.waitForText(text(R.string.cmdFailed))
        // The view model is fetched so the test can wait for its applying flag to clear after the
        // tap.
        val model = ViewModelProvider(ui.activity)[WifiCountryViewModel::class.java]
        row("US").performClick()
        ui.waitFor { !model.applying }
        ui.waitForText(text(R.string.cmdFailed))
        // The empty summary shows that no code was saved.
        ui.waitForText(text(R.string.wifiCountryApplyOnBootEmpty))
        assertNull(wifiCountry.savedCode)
        // The file keeps its lower-case "gb", so the failed command changed nothing.
        assertEquals("gb", phone.file("wifi/country").readText().trim())
    }

    @Test
    fun theCodeIsTheTwoLettersAfterTheEqualsSign() {
        // "gb\n" in the file reads as "GB".
        assertEquals("GB", wifiCountry.current)
        phone.file("wifi/country").writeText("")
        // An empty file gives null, not an empty code.
        assertNull(wifiCountry.current)
    }
}
