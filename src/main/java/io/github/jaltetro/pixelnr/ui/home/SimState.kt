/*
 * Models a SIM's NR mode load as loading, loaded with reboot flag, or failed.
 */
package io.github.jaltetro.pixelnr.ui.home

import io.github.jaltetro.pixelnr.NrMode

sealed interface SimState {
    data object Loading : SimState
    data class Loaded(val mode: NrMode, val rebootRequired: Boolean) : SimState
    data class Failed(val reason: String?) : SimState
}
