/*
 * Holds an IMS registration state plus voice, video and SMS flags, all false by default.
 */
package io.github.jaltetro.pixelnr

data class ImsRegistration(
    val state: State,
    val voice: Boolean = false,
    val video: Boolean = false,
    val sms: Boolean = false,
) {
    enum class State { NOT_REGISTERED, REGISTERING, REGISTERED, UNKNOWN }
}
