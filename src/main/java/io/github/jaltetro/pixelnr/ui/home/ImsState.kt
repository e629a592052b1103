/*
 * Three load states for the calling section; Failed may carry no reason.
 */
package io.github.jaltetro.pixelnr.ui.home

import io.github.jaltetro.pixelnr.ImsOption

sealed interface ImsState {
    data object Loading : ImsState
    data class Failed(val reason: String?) : ImsState
    data class Loaded(val values: Map<ImsOption, Boolean>) : ImsState
}
