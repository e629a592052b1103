/*
 * Holds one SIM's identity plus NR mode, IMS and network details that start as loading or null
 * until filled in.
 */
package io.github.jaltetro.pixelnr.ui.home

import io.github.jaltetro.pixelnr.ImsRegistration

data class Sim(
    val index: Int,
    val subscriptionId: Int,
    val iccId: String?,
    val carrierId: Int,
    val name: String,
    val state: SimState = SimState.Loading,
    val ims: ImsState = ImsState.Loading,
    val registration: ImsRegistration? = null,
    val network: CellNetwork? = null,
)
