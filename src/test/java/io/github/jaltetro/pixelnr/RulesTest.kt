/*
 * Calls Modem, CarrierConfig and the module check directly on a Phone with one SIM in slot 0,
 * without the UI. failure returns the message of the exception a block throws. These messages are
 * compared with app strings, so the exact error text is part of what these classes must keep.
 */
package io.github.jaltetro.pixelnr

import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The rules under the jobs that their own tests don't reach. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    private val phone = Phone().apply { sim(0, 1, "Alpha") }
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val root = Root(app)

    @After
    fun tearDown() {
        // Root is closed before phone.close deletes the folder it works in.
        root.close()
        phone.close()
    }

    private fun failure(block: () -> Unit) = assertThrows(Exception::class.java, block).message

    @Test
    fun modemRepliesNeedOkAndAKnownValue() {
        val modem = Modem(app, root)
        // Phone.sim stored Auto's value under this key.
        assertEquals(NrMode.Auto, modem.getNv<NrMode>("NR.CONFIG.MODE"))
        // "9" is not the value of any NrMode, so the reply can't map to a constant.
        phone.nv("NR.CONFIG.MODE", "9")
        assertEquals(text(R.string.resInvalidCase), failure { modem.getNv<NrMode>("NR.CONFIG.MODE") })
        assertEquals(text(R.string.resNoOk), failure { modem.getNv<NrMode>("NO.SUCH.KEY") })
        // setNv returns the mode it set.
        assertEquals(NrMode.SA, modem.setNv("NR.CONFIG.MODE", NrMode.SA))
    }

    @Test
    fun carrierConfigWriteNeedsABundleAndTheLastValueWins() {
        val config = CarrierConfig(app, root)
        val file = phone.config("89441")
        val options = config.read("89441", 1).toMutableMap()
        options[ImsOption.VOLTE] = false
        config.write("89441", 1, options)
        // Reading after the write must show false, so the written value is the one read back.
        assertFalse(config.read("89441", 1).getValue(ImsOption.VOLTE))
        // A file with no bundle element is refused: the write throws before touching the file,
        // which keeps its exact text.
        file.writeText("<carrier_config />\n")
        assertEquals(text(R.string.imsInvalidConfig), failure { config.write("89441", 1, options) })
        assertEquals("<carrier_config />\n", file.readText())
    }

    @Test
    fun theGoogleCarrierPackageWinsOverANewerOne() {
        // A second config from com.android.carrierconfig is written after the first, with VoLTE
        // set to false. The read must still report true, taken from the com.google.android.carrier
        // file.
        File(phone.configDir, "carrierconfig-com.android.carrierconfig-89441-1.xml")
            .writeText(phone.config("89441").readText().replace("volte_available_bool\" value=\"true", "volte_available_bool\" value=\"false"))
        assertTrue(CarrierConfig(app, root).read("89441", 1).getValue(ImsOption.VOLTE))
    }

    @Test
    fun aDisabledModuleIsNotActive() {
        val module = File(phone.root, "data/adb/modules/pixel_ims_module").apply { mkdirs() }
        assertTrue(CarrierConfig(app, root).isPixelImsModuleActive())
        File(module, "disable").writeText("")
        // The disable file alone switches the folder from active to inactive.
        assertFalse(CarrierConfig(app, root).isPixelImsModuleActive())
    }
}
