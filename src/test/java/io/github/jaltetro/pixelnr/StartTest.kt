package io.github.jaltetro.pixelnr

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start: the app as the launcher opens it, on a rooted phone made of the stubs/ stand-ins
 * with two SIMs, printing each screen it shows (`mvn -q test -Dtest=StartTest`).
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val ui = createEmptyComposeRule()

    @Test
    fun start() = Phone().use { phone ->
        phone.sim(0, 1, "Alpha")
        phone.sim(1, 2, "Beta")
        phone.file("wifi/country").writeText("GB")
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)).use {
            ui.waitForText(text(R.string.setupPhoneStateTitle))
            println(ui.onRoot().printToString())
            phone.grantPhoneState()
            it.resume()
            ui.waitForText(NrMode.Auto.label)
            println(ui.onRoot().printToString())
        }
    }
}
