/*
 * Reads and forces the Wi-Fi country code through the cmd wifi tool. The last forced code and an
 * apply-on-boot flag are kept in private shared preferences.
 */
package io.github.jaltetro.pixelnr

import android.content.Context
import androidx.core.content.edit

// Wifi country code utilities
// Use android cmd wifi as root
class WifiCountry(private val context: Context, private val root: Root) {

    private val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    val current: String?
        get() {
            val result = root.exec("cmd wifi get-country-code")
            if (!result.isSuccess)
                throw Exception(context.getString(R.string.cmdFailed))
            // Captures the two letters following an equals sign; for example, output ending "= gb"
            // yields "GB", and no match returns null.
            val regex = Regex("=\\s*([A-Za-z]{2})\\b")
            val match = regex.find(result.out.joinToString("\n"))
            return match?.groupValues?.get(1)?.uppercase()
        }

    fun set(code: WifiCountryCode) {
        val result = root.exec("cmd wifi force-country-code enabled ${code.name}")
        if (!result.isSuccess)
            throw Exception(context.getString(R.string.cmdFailed))
        // Stored only after the command succeeds, so a failed set leaves the saved code unchanged.
        savedCode = code
    }

    var savedCode: WifiCountryCode?
        get() {
            val name = prefs.getString(KEY_CODE, null) ?: return null
            // A stored name that matches no constant yields null instead of throwing.
            return WifiCountryCode.entries.firstOrNull { it.name == name }
        }
        /**
         * Writable only inside this class; writing null removes the key.
         */
        private set(value) {
            prefs.edit { putString(KEY_CODE, value?.name) }
        }

    var applyOnBoot: Boolean
        get() = prefs.getBoolean(KEY_APPLY_ON_BOOT, false)
        set(value) = prefs.edit { putBoolean(KEY_APPLY_ON_BOOT, value) }

    private companion object {
        const val PREFS = "wifiCountry"
        const val KEY_CODE = "code"
        const val KEY_APPLY_ON_BOOT = "applyOnBoot"
    }
}
