/*
 * Main screen state: still checking, setup with missing grants, or ready.
 */
package io.github.jaltetro.pixelnr.ui.main

sealed interface MainUiState {
    data object Checking : MainUiState
    data class Setup(val rootGranted: Boolean, val phoneStateGranted: Boolean) : MainUiState
    data object Ready : MainUiState
}
