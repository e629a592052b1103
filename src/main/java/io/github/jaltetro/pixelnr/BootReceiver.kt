/*
 * Reapplies a saved Wi-Fi country code through root once boot completes. onReceive calls goAsync
 * so the broadcast outlives the method while a coroutine on the IO dispatcher does the work, and
 * finish runs in finally even if that work throws. applyWifiCountry stops early unless applyOnBoot
 * is set and a code is saved, then tries set up to ATTEMPTS times, three seconds apart.
 */
package io.github.jaltetro.pixelnr

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

class BootReceiver : BroadcastReceiver() {

    private companion object {
        const val TAG = "BootReceiver"
        const val ATTEMPTS = 5
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_BOOT_COMPLETED) return
        val pending = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                applyWifiCountry(context.applicationContext)
            } finally {
                pending.finish()
            }
        }
    }

    private suspend fun applyWifiCountry(context: Context) {
        val root = Root(context)
        root.use {
            val wifiCountry = WifiCountry(context, root)
            if (!wifiCountry.applyOnBoot) return
            val code = wifiCountry.savedCode ?: return
            // Retry a few times, the Wi-Fi stack may not be ready right after boot
            repeat(ATTEMPTS) { attempt ->
                try {
                    wifiCountry.set(code)
                    // This return leaves applyWifiCountry from inside use, so the Root is still
                    // closed after the first success.
                    return
                } catch (e: Exception) {
                    Log.w(TAG, "set wifi country code failed, attempt ${attempt + 1}", e)
                    delay(3.seconds)
                }
            }
        }
    }
}
