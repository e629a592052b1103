/*
 * Watches one subscription's telephony state and reports a simplified network generation to a
 * listener. Each callback caches its latest value and calls publish, which classifies the pair
 * with resolve and forwards the result only when it differs from the last one sent. Call start to
 * register and close to unregister.
 */
package io.github.jaltetro.pixelnr.ui.home

import android.content.Context
import android.telephony.AccessNetworkConstants
import android.telephony.NetworkRegistrationInfo
import android.telephony.ServiceState
import android.telephony.TelephonyCallback
import android.telephony.TelephonyDisplayInfo
import android.telephony.TelephonyManager

class CellNetworkWatcher(
    sim: Sim,
    private val context: Context,
    private val onChange: (CellNetwork) -> Unit,
) : AutoCloseable {
    /**
     * Scoped to the subscription's ID, so callbacks describe that subscription rather than the
     * default one.
     */
    private val telephonyManager =
        context.getSystemService(TelephonyManager::class.java).createForSubscriptionId(sim.subscriptionId)

    /**
     * Latest callback snapshots; display info may still be null when service state arrives, and
     * resolve then relies on the other LTE checks.
     */
    private var serviceState: ServiceState? = null
    private var displayInfo: TelephonyDisplayInfo? = null
    /**
     * Last value passed to onChange; null before the first publish, so the first resolved value
     * always fires.
     */
    private var last: CellNetwork? = null

    private val callback = object : TelephonyCallback(),
        TelephonyCallback.ServiceStateListener,
        TelephonyCallback.DisplayInfoListener {
        @Suppress("OVERRIDE_DEPRECATION")
        override fun onServiceStateChanged(ss: ServiceState) {
            serviceState = ss; publish()
        }

        override fun onDisplayInfoChanged(info: TelephonyDisplayInfo) {
            displayInfo = info; publish()
        }
    }

    /**
     * Callbacks run on the main executor, so the cached fields are only written there and publish
     * never overlaps itself.
     */
    fun start() =
        telephonyManager.registerTelephonyCallback(context.mainExecutor, callback)

    override fun close() =
        telephonyManager.unregisterTelephonyCallback(callback)

    private fun publish() {
        // Nothing is published until a service state has arrived, since display info alone cannot
        // classify the network.
        val ss = serviceState ?: return
        val network = resolve(ss, displayInfo)

        // Example: two display-info updates that both resolve to G4 produce only one onChange
        // call.
        if (network != last) {
            last = network
            onChange(network)
        }
    }

    private fun resolve(state: ServiceState, displayInfo: TelephonyDisplayInfo?): CellNetwork {
        val registered = state.networkRegistrationInfoList
            .filter { it.isRegistered && it.transportType == AccessNetworkConstants.TRANSPORT_TYPE_WWAN }
        // Prefer a packet-switched registration, otherwise take any registered WWAN entry
        val registration = registered
            .firstOrNull { it.domain and NetworkRegistrationInfo.DOMAIN_PS != 0 }
            ?: registered.firstOrNull() ?: return CellNetwork.NO_SERVICE

        // An NR access technology on the chosen entry means standalone 5G without consulting
        // display info.
        return when (registration.accessNetworkTechnology) {
            TelephonyManager.NETWORK_TYPE_NR -> CellNetwork.G5_SA

            // For LTE the display override decides first: NR_NSA and NR_ADVANCED both give G5_NSA.
            TelephonyManager.NETWORK_TYPE_LTE,
            NETWORK_TYPE_LTE_CA,
                -> when (displayInfo?.overrideNetworkType) {
                TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA -> CellNetwork.G5_NSA
                TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_ADVANCED -> CellNetwork.G5_NSA
                TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_LTE_ADVANCED_PRO -> CellNetwork.G4_5
                TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_LTE_CA -> CellNetwork.G4_PLUS
                else -> {
                    // Without a recognised override, the local LTE_CA code or more than one cell
                    // bandwidth counts as 4G+; for example two bandwidths give G4_PLUS, one or
                    // none gives G4.
                    if (registration.accessNetworkTechnology == NETWORK_TYPE_LTE_CA)
                        CellNetwork.G4_PLUS
                    else if (state.cellBandwidths.size > 1)
                        CellNetwork.G4_PLUS
                    else
                        CellNetwork.G4
                }
            }

            TelephonyManager.NETWORK_TYPE_HSPAP,
            TelephonyManager.NETWORK_TYPE_HSDPA,
            TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_HSUPA,
            TelephonyManager.NETWORK_TYPE_EVDO_0,
            TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_EVDO_B,
            TelephonyManager.NETWORK_TYPE_EHRPD,
            TelephonyManager.NETWORK_TYPE_UMTS,
            TelephonyManager.NETWORK_TYPE_TD_SCDMA,
                -> CellNetwork.G3

            // Any technology code not listed in a branch resolves to UNKNOWN.
            TelephonyManager.NETWORK_TYPE_IDEN,
            TelephonyManager.NETWORK_TYPE_GSM,
            TelephonyManager.NETWORK_TYPE_1xRTT,
            TelephonyManager.NETWORK_TYPE_GPRS,
            TelephonyManager.NETWORK_TYPE_EDGE,
            TelephonyManager.NETWORK_TYPE_CDMA,
                -> CellNetwork.G2

            else -> CellNetwork.UNKNOWN
        }
    }

    /**
     * Local copy of the LTE_CA code, compared against accessNetworkTechnology in the LTE branch
     * and its fallback.
     */
    private companion object {
        @Deprecated("Use ServiceState#getRilVoiceRadioTechnology to get rat as radio technology")
        const val NETWORK_TYPE_LTE_CA = 19
    }
}
