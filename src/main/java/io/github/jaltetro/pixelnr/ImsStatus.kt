/*
 * Reads IMS registration for each phone slot and restarts the phone process, running both through
 * root shell commands from Root. restartPhoneService kills the current phone process and then
 * polls until a different PID appears. registrations greps a telephony debug dump and folds its
 * lines into one ImsRegistration per phone index. Failures surface as exceptions carrying
 * localized messages.
 */
package io.github.jaltetro.pixelnr

import android.content.Context
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay

class ImsStatus(private val context: Context, private val root: Root) {

    suspend fun restartPhoneService() {
        // A missing PID fails at once, because a restarted process could not be told apart without
        // an old PID to compare against.
        val before = phonePid() ?: throw Exception(context.getString(R.string.cmdFailed))
        if (!root.exec("kill $before").isSuccess)
            throw Exception(context.getString(R.string.cmdFailed))

        // Success needs a PID that exists and differs from the killed one; 40 polls at 500 ms each
        // give up after about 20 seconds.
        repeat(RESTART_POLLS) {
            delay(POLL_INTERVAL)
            val now = phonePid()
            if (now != null && now != before) return
        }
        throw Exception(context.getString(R.string.phoneRestartTimeout))
    }

    /**
     * Takes only the first output line; blank or absent output becomes null, which callers treat
     * as no running process.
     */
    private fun phonePid(): String? =
        root.exec("pidof $PHONE_PROCESS").out.firstOrNull()?.trim()?.takeIf { it.isNotEmpty() }

    val registrations: Map<Int, ImsRegistration>
        get() {
            val result = root.exec(
                "dumpsys activity service $DEBUG_SERVICE | grep -E 'mPhoneId=|mImsMmTelRegistrationState|mMmTelCapabilities='"
            )
            if (!result.isSuccess) throw Exception(context.getString(R.string.cmdFailed))

            val states = mutableMapOf<Int, ImsRegistration.State>()
            val caps = mutableMapOf<Int, String>()
            // Holds the index from the latest mPhoneId line. State and capability lines that come
            // before any such line, or after one whose value is not an integer, are dropped.
            var currentPhone: Int? = null
            result.out.forEach { raw ->
                val line = raw.trim()
                when {
                    line.startsWith("mPhoneId=") ->
                        currentPhone = line.removePrefix("mPhoneId=").toIntOrNull()
                    line.startsWith("mImsMmTelRegistrationState") ->
                        currentPhone?.let {
                            // For example, "mImsMmTelRegistrationState = 2" leaves "2" after the
                            // equals sign and trimming, which maps to REGISTERED; any unlisted
                            // value becomes UNKNOWN.
                            states[it] = when (line.substringAfter("=").trim()) {
                                "0" -> ImsRegistration.State.NOT_REGISTERED
                                "1" -> ImsRegistration.State.REGISTERING
                                "2" -> ImsRegistration.State.REGISTERED
                                else -> ImsRegistration.State.UNKNOWN
                            }
                        }
                    line.startsWith("mMmTelCapabilities=") ->
                        currentPhone?.let { caps[it] = line }
                }
            }
            // Only phones with a state line appear in the result; a phone without a capability
            // line gets an empty string, so all three flags are false.
            return states.mapValues { (phoneIndex, state) ->
                val capsLine = caps[phoneIndex].orEmpty()
                ImsRegistration(
                    state,
                    capsLine.contains("Voice: true"),
                    capsLine.contains("Video: true"),
                    capsLine.contains("SMS: true")
                )
            }
        }

    companion object {
        private const val PHONE_PROCESS = "com.android.phone"
        private const val DEBUG_SERVICE = "com.android.phone/.TelephonyDebugService"
        private const val RESTART_POLLS = 40
        private val POLL_INTERVAL = 500.milliseconds
    }
}
