/*
 * Test helper: a phone made of the stubs/ stand-ins. It makes the folder that stands for the
 * phone's root, points the Shell stand-in at it and at stubs/bin, starts device.sh (phone process
 * and modem) and adds the SIMs to both the folder and Robolectric's SubscriptionManager.
 */
package io.github.jaltetro.pixelnr

import android.Manifest
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder
import java.io.File
import java.nio.file.Files

class Phone : AutoCloseable {
    val root: File = Files.createTempDirectory("pixelnr-phone").toFile()
    private val stubs = File(System.getProperty("pixelnr.stubs") ?: "stubs").absoluteFile
    private val watch = ProcessBuilder("sleep", "100000").start()
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val sims = mutableListOf<android.telephony.SubscriptionInfo>()
    val configDir = File(root, "data/user_de/0/com.android.phone/files")

    init {
        System.setProperty("pixelnr.root", root.path)
        System.setProperty("pixelnr.stubs", stubs.path)
        ProcessBuilder("sh", File(stubs, "device.sh").path, root.path, watch.pid().toString())
            .inheritIO().start().waitFor()
        file("siminfo").writeText("")
        // Each test has a new Application, but lifecycle keeps the first in a static view model
        // factory, whose view models would then read the last test's preferences.
        AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    fun file(path: String) = File(root, path).also { it.parentFile.mkdirs() }

    fun grantPhoneState() = shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)

    /** Adds a SIM with its siminfo row and carrier config, and its NR mode in the modem. */
    fun sim(slot: Int, subId: Int, name: String, iccId: String = "8944$subId", carrierId: Int = 1) {
        sims += SubscriptionInfoBuilder.newBuilder().setId(subId).setSimSlotIndex(slot)
            .setDisplayName(name).setIccId(iccId).setCarrierId(carrierId).buildSubscriptionInfo()
        shadowOf(app.getSystemService(SubscriptionManager::class.java)).setActiveSubscriptionInfoList(sims)
        // Robolectric has no per-SIM TelephonyManager of its own; each SIM shares the default one.
        val telephony = app.getSystemService(TelephonyManager::class.java)
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(subId, telephony)
        file("siminfo").appendText("$subId $iccId\n")
        File(stubs, "carrierconfig.xml").copyTo(config(iccId, carrierId))
        nv(if (slot == 0) "NR.CONFIG.MODE" else "DS.NR.CONFIG.MODE", NrMode.Auto.value)
    }

    fun config(iccId: String, carrierId: Int = 1) =
        File(configDir, "carrierconfig-com.google.android.carrier-$iccId-$carrierId.xml")

    fun nv(key: String, value: String) = file("nv/$key").writeText(value)

    fun nv(key: String) = file("nv/$key").readText()

    fun phonePid() = file("phone.pid").readText().trim()

    override fun close() {
        watch.destroy()
        root.deleteRecursively()
        System.clearProperty("pixelnr.root")
    }
}
