/*
 * Drives MainActivity's home screen on a Phone with READ_PHONE_STATE granted and two SIMs. The
 * tests cover SIM tab order, reading and writing the NR mode through the modem NV files, and the
 * reboot dialog. They also cover the network type taken from TelephonyManager, IMS options written
 * into the carrier config, the module notice and IMS registration refresh. Every test calls launch
 * first, because tearDown closes the scenario that launch sets.
 */
package io.github.jaltetro.pixelnr

import android.telephony.AccessNetworkConstants
import android.telephony.NetworkRegistrationInfo
import android.telephony.ServiceState
import android.telephony.TelephonyDisplayInfo
import android.telephony.TelephonyManager
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import io.github.jaltetro.pixelnr.ui.home.HomeViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTelephonyManager
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * Beta is added before Alpha, so the subscription list order differs from the slot order. Each
     * sim call also stores Auto as its NR mode: NR.CONFIG.MODE for slot 0 and DS.NR.CONFIG.MODE
     * for slot 1.
     */
    private val phone = Phone().apply {
        grantPhoneState()
        sim(1, 2, "Beta")
        sim(0, 1, "Alpha")
        file("ims/0").writeText("2 true false true")
        file("ims/1").writeText("1 false false false")
    }
    private lateinit var scenario: ActivityScenario<MainActivity>

    @get:Rule
    val ui = createEmptyComposeRule()

    @After
    fun tearDown() {
        scenario.close()
        phone.close()
    }

    private fun launch() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
        // The "SIM slot 1" text only appears once home, past setup, shows the first SIM.
        ui.waitForText(text(R.string.simSlot, 1))
    }

    private fun changeModeTo(mode: NrMode) {
        // The dialog is opened only after the current mode has been read and shown, so its choice
        // starts from a known mode.
        ui.waitForText(NrMode.Auto.label)
        ui.onNodeWithText(text(R.string.nrModeLabel)).performClick()
        ui.onNodeWithText(mode.label).performClick()
        ui.onNodeWithText(text(R.string.ok)).performClick()
        ui.waitForText(text(R.string.rebootRequired))
    }

    @Test
    fun simsAreTabsInSlotOrder() {
        launch()
        // hasClickAction keeps just the tabs, not other text that shows the SIM name.
        val alpha = ui.onNode(hasText("Alpha") and hasClickAction())
        val beta = ui.onNode(hasText("Beta") and hasClickAction())
        assertTrue(alpha.getUnclippedBoundsInRoot().left < beta.getUnclippedBoundsInRoot().left)
        beta.performClick()
        ui.waitForText(text(R.string.simSlot, 2))
    }

    @Test
    fun nrModeIsReadFromTheModem() {
        // The value is written before launch, so the first read already sees SA.
        phone.nv("NR.CONFIG.MODE", NrMode.SA.value)
        launch()
        ui.waitForText(NrMode.SA.label)
    }

    @Test
    fun nrModeReadIsRetriedUntilTheModemAnswers() {
        // Without the file the modem reply fails (RulesTest expects resNoOk for a missing key).
        // Writing it 1.5 s later can only show LTE if the read is repeated.
        phone.file("nv/NR.CONFIG.MODE").delete()
        launch()
        Thread.sleep(1500)
        phone.nv("NR.CONFIG.MODE", NrMode.LTE.value)
        ui.waitForText(NrMode.LTE.label)
    }

    @Test
    fun changingNrModeWritesTheModemAndAsksForReboot() {
        launch()
        changeModeTo(NrMode.SA)
        assertEquals(NrManual.ENABLED.value, phone.nv("NR.MANUAL.MODE.ENABLE"))
        assertEquals(NrMode.SA.value, phone.nv("NR.CONFIG.MODE"))
        // Only the slot-0 key changes; slot 1's DS key keeps the Auto it got from sim.
        assertEquals(NrMode.Auto.value, phone.nv("DS.NR.CONFIG.MODE"))
    }

    @Test
    fun rebootDialogRebootsThePhone() {
        launch()
        changeModeTo(NrMode.LTE)
        ui.onNodeWithContentDescription(text(R.string.reboot)).performClick()
        // Several nodes carry the reboot text; hasClickAction picks the button.
        ui.onNode(hasText(text(R.string.reboot)) and hasClickAction()).performClick()
        ui.waitFor { phone.file("reboot.log").exists() }
        assertEquals("reboot", phone.file("reboot.log").readText().trim())
    }

    @Test
    fun networkFollowsDisplayInfo() {
        launch()
        val telephony = ApplicationProvider.getApplicationContext<android.app.Application>()
            .getSystemService(TelephonyManager::class.java)
        // A home PS registration on WWAN with LTE technology must show 4G. Then display info with
        // an NR NSA override on LTE must show 5G NSA, so the display info takes precedence.
        val lte = NetworkRegistrationInfo.Builder()
            .setDomain(NetworkRegistrationInfo.DOMAIN_PS)
            .setTransportType(AccessNetworkConstants.TRANSPORT_TYPE_WWAN)
            .setRegistrationState(NetworkRegistrationInfo.REGISTRATION_STATE_HOME)
            .setAccessNetworkTechnology(TelephonyManager.NETWORK_TYPE_LTE)
            .build()
        shadowOf(telephony).setServiceState(ServiceState().apply { addNetworkRegistrationInfo(lte) })
        ui.waitForText(text(R.string.network4g))
        shadowOf(telephony).setTelephonyDisplayInfo(
            ShadowTelephonyManager.createTelephonyDisplayInfo(
                TelephonyManager.NETWORK_TYPE_LTE,
                TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA,
            )
        )
        ui.waitForText(text(R.string.network5gNsa))
    }

    @Test
    fun imsOptionsAreReadAndWrittenAsOneMarkedBlock() {
        // 89441 is the ICC ID that Phone.sim builds by default for subscription 1 ("8944" +
        // subId), with carrier 1.
        val config = phone.config("89441")
        val original = config.readText()
        launch()
        ui.waitForText(text(R.string.imsVolte))
        ui.onNode(hasText(text(R.string.imsVolte)) and isToggleable()).assertIsOn()
        ui.onNodeWithText(text(R.string.imsModuleWarning)).assertDoesNotExist()
        val wfc = ui.onNode(hasText(text(R.string.imsWfc)) and isToggleable())
        // The option is turned on and then off, so the file is written twice. Afterwards there
        // must be one start marker, the end marker just before the closing tags, a .bak holding
        // the file as it was before the first write, and no other file for this SIM.
        wfc.performScrollTo().performClick()
        ui.waitFor { block(config).contains("""carrier_wfc_ims_available_bool" value="true"""") }
        wfc.performClick()
        ui.waitFor { block(config).contains("""carrier_wfc_ims_available_bool" value="false"""") }
        val written = config.readText()
        assertEquals(1, Regex("PIXEL_5G_START").findAll(written).count())
        assertTrue(written.trimEnd().endsWith("<!--PIXEL_5G_END-->\n</bundle>\n</carrier_config>"))
        assertEquals(original, File(config.path + ".bak").readText())
        assertEquals(listOf(config.name, config.name + ".bak"), phone.configDir.list()!!.filter { "89441" in it }.sorted())
    }

    /**
     * Returns an empty string when there is no start marker, so the contains checks fail until the
     * block has been written.
     */
    private fun block(config: File) = config.readText().substringAfter("<!--PIXEL_5G_START-->", "")

    @Test
    fun moduleNoticeShowsWhenTheModuleIsInstalled() {
        // The module folder existing is enough to count as active; RulesTest shows that a disable
        // file turns it off.
        File(phone.root, "data/adb/modules/pixel_ims_module").mkdirs()
        launch()
        ui.waitForText(text(R.string.imsModuleWarning))
    }

    @Test
    fun registrationIsReadFromDumpsysAndRefreshedOnResume() {
        launch()
        val registered = text(R.string.imsRegistered)
        ui.waitForText("$registered · ${text(R.string.imsFeatureVoice)}, ${text(R.string.imsFeatureSms)}")
        phone.file("ims/0").writeText("0 false false false")
        // Resuming without relaunching must read the registration again and show the new state.
        scenario.resume()
        ui.waitForText(text(R.string.imsNotRegistered))
    }

    @Test
    fun restartingThePhoneServiceGivesANewPidThenPollsRegistration() {
        phone.file("ims/0").writeText("1 false false false")
        launch()
        ui.waitForText(text(R.string.imsRegistering))
        lateinit var home: HomeViewModel
        scenario.onActivity { home = ViewModelProvider(it)[HomeViewModel::class.java] }
        // Waits for the first poll to finish, so the restart below starts from an idle refresh.
        ui.waitFor { !home.registrationRefreshing }
        val before = phone.phonePid()
        // The restart control is a clickable node with no text next to the registration row. The
        // last argument searches the unmerged tree.
        ui.onNode(hasClickAction() and !hasText("", substring = true) and hasAnySibling(hasText(text(R.string.imsRegistration))), true)
            .performScrollTo().performClick()
        // A new pid in phone.pid shows that the phone process was restarted.
        ui.waitFor { phone.phonePid() != before }
        ui.waitForText(text(R.string.phoneRestarting))
        phone.file("ims/0").writeText("2 true false false")
        phone.file("ims/1").writeText("2 false false false")
        ui.waitFor { !home.registrationRefreshing }
        ui.waitForText("${text(R.string.imsRegistered)} · ${text(R.string.imsFeatureVoice)}")
    }
}
