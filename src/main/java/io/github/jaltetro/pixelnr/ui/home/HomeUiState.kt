/*
 * Home screen states: loading, failed with an optional reason, or loaded with an NR mode and a
 * reboot flag.
 */
package io.github.jaltetro.pixelnr.ui.home

import io.github.jaltetro.pixelnr.NrMode

sealed interface HomeUiState {
    data object Loading : HomeUiState
    data class Failed(val reason: String?) : HomeUiState
    data class Loaded(val mode: NrMode, val rebootRequired: Boolean) : HomeUiState
}
