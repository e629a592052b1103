package io.github.jaltetro.pixelnr.ui.wifi

/**
 * States of the Wi-Fi country screen.
 */
sealed interface WifiCountryState {
    /** The country code is being read. */
    data object Loading : WifiCountryState

    /** The country code was read; [code] is the current one. */
    data class Loaded(val code: String?) : WifiCountryState

    /** Reading the country code failed; [reason] describes why. */
    data class Failed(val reason: String?) : WifiCountryState
}
