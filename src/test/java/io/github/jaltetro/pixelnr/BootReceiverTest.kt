/*
 * Checks what the boot broadcast does with the saved Wi-Fi country code. Each test saves US with
 * WifiCountry, leaves GB in the phone's country file and sends ACTION_BOOT_COMPLETED. With
 * applyOnBoot on, US must be written back, and the receiver must keep trying while the wifi
 * command fails. With it off, GB must stay.
 */
package io.github.jaltetro.pixelnr

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BootReceiverTest {
    private val phone = Phone()
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val country = phone.file("wifi/country")

    /** The code was saved in the app, then the phone rebooted with another code. */
    private fun boot(applyOnBoot: Boolean, wifiReady: Boolean = true) {
        WifiCountry(app, Root(app)).apply { set(WifiCountryCode.US); this.applyOnBoot = applyOnBoot }
        country.writeText("GB\n")
        // The wifi/broken file makes the wifi command fail, as
        // aFailedCommandIsShownAndSavesNothing shows.
        if (!wifiReady) phone.file("wifi/broken").writeText("")
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
    }

    /**
     * Idles the main looper every 50 ms so that work the receiver posts there can run. It returns
     * quietly on timeout, so the assertion after it reports the failure; waitFor(n) { false } is a
     * fixed wait of n seconds.
     */
    private fun waitFor(seconds: Int, condition: () -> Boolean) {
        // The result is in milliseconds. seconds * 1000 is Int arithmetic that widens to Long,
        // which is fine for the small waits used here.
        val end = System.currentTimeMillis() + seconds * 1000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @After
    fun tearDown() = phone.close()

    @Test
    fun bootAppliesTheSavedCode() {
        boot(applyOnBoot = true)
        waitFor(10) { country.readText().trim() == "US" }
        assertEquals("US", country.readText().trim())
    }

    @Test
    fun bootRetriesWhileWifiIsNotReady() {
        boot(applyOnBoot = true, wifiReady = false)
        // The first attempts fail during this second.
        waitFor(1) { false }
        // Wi-Fi comes back only after a failed attempt, so US can only appear if the receiver
        // tries again.
        phone.file("wifi/broken").delete()
        waitFor(10) { country.readText().trim() == "US" }
        assertEquals("US", country.readText().trim())
    }

    @Test
    fun bootLeavesTheCodeWhenApplyOnBootIsOff() {
        boot(applyOnBoot = false)
        // Gives the receiver two seconds to act before checking that it left GB alone.
        waitFor(2) { false }
        assertEquals("GB", country.readText().trim())
    }
}
