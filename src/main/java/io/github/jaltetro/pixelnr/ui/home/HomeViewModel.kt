/*
 * Holds the home screen's per-SIM state as Compose-observable values and runs the background work
 * that fills it in. On creation it lists the active subscriptions first, and only then, for each
 * SIM, starts a network watcher, reads its NR mode over modem commands and loads its IMS carrier
 * options, followed by a registration poll. All SIM data lives in one immutable list that
 * updateSim replaces as a whole, so coroutines running on IO switch to Main before touching it.
 * Modem commands are serialized by one mutex and carrier-config access by another, while
 * registration refresh and phone-service restart share the registrationRefreshing flag so only one
 * of them runs at a time.
 */
package io.github.jaltetro.pixelnr.ui.home

import android.Manifest
import android.app.Application
import android.content.Context
import android.telephony.SubscriptionManager
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import io.github.jaltetro.pixelnr.CarrierConfig
import io.github.jaltetro.pixelnr.ImsOption
import io.github.jaltetro.pixelnr.ImsRegistration
import io.github.jaltetro.pixelnr.ImsStatus
import io.github.jaltetro.pixelnr.Modem
import io.github.jaltetro.pixelnr.NrManual
import io.github.jaltetro.pixelnr.NrMode
import io.github.jaltetro.pixelnr.R
import io.github.jaltetro.pixelnr.Root
import io.github.jaltetro.pixelnr.extensions.hasPermission
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.time.Duration.Companion.milliseconds

class HomeViewModel(application: Application) :
    AndroidViewModel(application) {
    private val context: Context by lazy {
        application.applicationContext
    }

    private val subscriptionManager by lazy {
        context.getSystemService(SubscriptionManager::class.java)
    }

    /**
     * Registered with addCloseable so it is closed when the view model is cleared; modem,
     * carrierConfig and imsStatus all run their commands through this one instance.
     */
    private val root = Root(context).also { addCloseable(it) }

    /**
     * Serializes NR mode reads in resolveNrMode and writes in changeNrMode, so two modem command
     * sequences never interleave; with two SIMs the startup reads run one after the other.
     */
    private val mutex = Mutex()

    private val modem = Modem(context, root)

    /**
     * Serializes carrier-config reads in resolveIms and writes in writeIms, so a write started
     * while a read is running waits for that read to finish.
     */
    private val configMutex = Mutex()

    private val carrierConfig = CarrierConfig(context, root)

    private val imsStatus = ImsStatus(context, root)

    /**
     * null means not resolved yet, an empty list means no permission or no active subscriptions;
     * each change assigns a new list so Compose sees it.
     */
    var sims by mutableStateOf<List<Sim>?>(null)
        private set

    var imsModuleActive by mutableStateOf(false)
        private set

    /**
     * Set synchronously on the caller's thread before the coroutine launches, so a second tap
     * during a refresh or restart is rejected by the guard.
     */
    var registrationRefreshing by mutableStateOf(false)
        private set

    /**
     * Per-SIM work waits for the done callback because updateSim does nothing while sims is null;
     * the IMS module check runs independently of the SIM list.
     */
    init {
        resolveActiveSims {
            sims?.forEach {
                watchNetwork(it)
                resolveNrMode(it)
                resolveIms(it)
            }
            refreshImsRegistration()
        }
        viewModelScope.launch(Dispatchers.IO) {
            val active = carrierConfig.isPixelImsModuleActive()
            withContext(Dispatchers.Main) {
                imsModuleActive = active
            }
        }
    }

    /**
     * The watcher's callback replaces only this SIM's network field, and addCloseable stops the
     * watcher with the view model; if creating or starting it throws, the error is logged and the
     * network field keeps its old value.
     */
    private fun watchNetwork(sim: Sim) {
        try {
            val watcher = CellNetworkWatcher(sim, context) {
                updateSim(sim) { current -> current.copy(network = it) }
            }
            watcher.start()
            addCloseable(watcher)
        } catch (e: Throwable) {
            Log.e(TAG, "watchNetwork: ${e.message}")
        }
    }

    fun refreshImsRegistration() {
        if (sims.isNullOrEmpty() || registrationRefreshing) {
            return
        }
        registrationRefreshing = true
        // loadRegistrations writes the results on Main itself, so only the flag reset is switched
        // here.
        viewModelScope.launch(Dispatchers.IO) {
            loadRegistrations()
            withContext(Dispatchers.Main) {
                registrationRefreshing = false
            }
        }
    }

    fun restartPhoneService() {
        if (sims.isNullOrEmpty() || registrationRefreshing) {
            return
        }
        registrationRefreshing = true
        viewModelScope.launch(Dispatchers.IO) {
            // A failed restart is only logged; polling still runs so the UI shows whatever
            // registration state follows.
            try {
                imsStatus.restartPhoneService()
            } catch (e: Throwable) {
                Log.e(TAG, "restartPhoneService: ${e.message}")
            }
            // Polls up to 10 times, 2 seconds apart (about 20 seconds of waiting), stopping early
            // once every returned registration is REGISTERED; an empty map, as from a failed read,
            // never counts as done.
            for (i in 1..REGISTRATION_POLLS) {
                delay(REGISTRATION_POLL_INTERVAL)
                val registrations = loadRegistrations()
                if (registrations.isNotEmpty() && registrations.values.all { it.state == ImsRegistration.State.REGISTERED }) {
                    break
                }
            }
            withContext(Dispatchers.Main) {
                registrationRefreshing = false
            }
        }
    }

    /**
     * Results are keyed by slot index; a failed read yields an empty map, which marks every SIM
     * UNKNOWN instead of keeping its previous state. The raw map is returned for the caller's
     * completion check.
     */
    private suspend fun loadRegistrations(): Map<Int, ImsRegistration> {
        val registrations = try {
            imsStatus.registrations
        } catch (e: Throwable) {
            Log.e(TAG, "loadRegistrations: ${e.message}")
            emptyMap()
        }
        withContext(Dispatchers.Main) {
            sims?.forEach { sim ->
                val registration =
                    registrations[sim.index] ?: ImsRegistration(ImsRegistration.State.UNKNOWN)
                updateSim(sim) { it.copy(registration = registration) }
            }
        }
        return registrations
    }

    fun setImsOption(sim: Sim, option: ImsOption, value: Boolean) {
        // Acts only when the SIM's IMS state is Loaded; the new pair overwrites that option's
        // entry in the current map, and Failed or unloaded states make this a no-op.
        val current = findSim(sim)?.ims as? ImsState.Loaded ?: return
        writeIms(sim, current.values + (option to value))
    }

    private fun resolveIms(sim: Sim) {
        viewModelScope.launch(Dispatchers.IO) {
            configMutex.withLock {
                val state = try {
                    // A SIM without an ICCID becomes Failed with a localized message rather than
                    // attempting the read.
                    val iccId = sim.iccId ?: throw Exception(context.getString(R.string.imsNoIccId))
                    ImsState.Loaded(carrierConfig.read(iccId, sim.carrierId))
                } catch (e: Throwable) {
                    Log.e(TAG, "resolveIms: ${e.message}")
                    ImsState.Failed(e.message)
                }
                withContext(Dispatchers.Main) {
                    sims?.let {
                        applyIms(sim, state)
                    }
                }
            }
        }
    }

    /**
     * The UI gets the new values at once, before the write runs; on failure the state becomes
     * Failed with the error message and the previous values are not restored, while success leaves
     * the shown values as they are.
     */
    private fun writeIms(sim: Sim, values: Map<ImsOption, Boolean>) {
        updateIms(sim, ImsState.Loaded(values))
        viewModelScope.launch(Dispatchers.IO) {
            configMutex.withLock {
                try {
                    val iccId = sim.iccId ?: throw Exception(context.getString(R.string.imsNoIccId))
                    carrierConfig.write(iccId, sim.carrierId, values)
                } catch (e: Throwable) {
                    Log.e(TAG, "writeIms: ${e.message}")
                    withContext(Dispatchers.Main) {
                        applyFailedIms(sim, e)
                    }
                }
            }
        }
    }

    fun reboot() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The outcome is only logged; no UI state reflects a failed reboot.
                if (!root.exec("svc power reboot").isSuccess) {
                    throw Exception(context.getString(R.string.cmdFailed))
                }
            } catch (e: Throwable) {
                Log.e(TAG, "reboot: ${e.message}")
            }
        }
    }

    /**
     * Marks the SIM Loading, then makes up to MAX_RETRIES attempts one RETRY_DELAY apart; the state
     * becomes Loaded with the requested mode on the first success, or Failed with the last error
     * after the final attempt fails.
     */
    fun changeNrMode(sim: Sim, value: NrMode) {
        viewModelScope.launch(Dispatchers.IO) {
            mutex.withLock {
                withContext(Dispatchers.Main) {
                    applyLoadingSim(sim)
                }
                for (i in 1..MAX_RETRIES) {
                    if (!isActive) {
                        break
                    }
                    val lastAttempt = i == MAX_RETRIES
                    val attempt = runCatching {
                        // Manual NR mode has to be enabled before the mode itself is written
                        val nrManualResult =
                            modem.runCommand("""SETNV="$NR_MANUAL",0,"${NrManual.ENABLED.value}"""")
                        // A reply is accepted only if the command succeeded, the output contains
                        // OK, and it echoes "key",0,"value" with a value matching a known NrManual
                        // entry; the greedy group captures up to the last quote on that line.
                        val nrManualOutput = nrManualResult.out.joinToString("\n").trim()
                        if (!nrManualResult.isSuccess) {
                            throw Exception(modem.context.getString(R.string.cmdFailed))
                        }
                        if (!nrManualOutput.contains("OK")) {
                            throw Exception(modem.context.getString(R.string.resNoOk))
                        }
                        val nrManualMatches = Regex(""""$NR_MANUAL",0,"(.*)"""").find(nrManualOutput)
                            ?: throw Exception(modem.context.getString(R.string.resRegexpIssue))
                        val nrManualValue = nrManualMatches.groups[1]?.value
                            ?: throw Exception(modem.context.getString(R.string.resMatchIssue))
                        NrManual.values().firstOrNull { it.value == nrManualValue }
                            ?: throw Exception(modem.context.getString(R.string.resInvalidCase))
                        // Slot 0 uses NR_MODE and every other slot uses DS_NR_MODE.
                        val key = if (sim.index == 0) NR_MODE else DS_NR_MODE
                        val nrModeResult = modem.runCommand("""SETNV="$key",0,"${value.value}"""")
                        val nrModeOutput = nrModeResult.out.joinToString("\n").trim()
                        if (!nrModeResult.isSuccess) {
                            throw Exception(modem.context.getString(R.string.cmdFailed))
                        }
                        if (!nrModeOutput.contains("OK")) {
                            throw Exception(modem.context.getString(R.string.resNoOk))
                        }
                        val nrModeMatches = Regex(""""$key",0,"(.*)"""").find(nrModeOutput)
                            ?: throw Exception(modem.context.getString(R.string.resRegexpIssue))
                        val nrModeValue = nrModeMatches.groups[1]?.value
                            ?: throw Exception(modem.context.getString(R.string.resMatchIssue))
                        // The parsed value only validates the reply; on success the stored state
                        // is the requested value, not this one.
                        NrMode.values().firstOrNull { it.value == nrModeValue }
                            ?: throw Exception(modem.context.getString(R.string.resInvalidCase))
                    }
                    if (attempt.isSuccess) {
                        withContext(Dispatchers.Main) {
                            applyLoadedSim(sim, value)
                        }
                        break
                    }
                    val error = attempt.exceptionOrNull()
                    // Any failure before the last attempt waits 1000 ms and retries, so a modem
                    // that never answers correctly is given about 29 seconds of waits before
                    // Failed is shown.
                    if (error == null || !lastAttempt) {
                        delay(RETRY_DELAY.milliseconds)
                    } else {
                        withContext(Dispatchers.Main) {
                            applyFailedSim(sim, error)
                        }
                        break
                    }
                }
            }
        }
    }

    /**
     * Reads the mode with GETNV using the same reply checks and retry rules as changeNrMode, but
     * does not show Loading first.
     */
    private fun resolveNrMode(sim: Sim) {
        viewModelScope.launch(Dispatchers.IO) {
            mutex.withLock {
                for (i in 1..MAX_RETRIES) {
                    val lastAttempt = i == MAX_RETRIES
                    if (!isActive) {
                        break
                    }
                    val attempt = runCatching {
                        val key = if (sim.index == 0) NR_MODE else DS_NR_MODE
                        val result = modem.runCommand("""GETNV="$key"""")
                        val output = result.out.joinToString("\n").trim()
                        if (!result.isSuccess) {
                            throw Exception(modem.context.getString(R.string.cmdFailed))
                        }
                        if (!output.contains("OK")) {
                            throw Exception(modem.context.getString(R.string.resNoOk))
                        }
                        val matches = Regex(""""$key",0,"(.*)"""").find(output)
                            ?: throw Exception(modem.context.getString(R.string.resRegexpIssue))
                        val nvValue = matches.groups[1]?.value
                            ?: throw Exception(modem.context.getString(R.string.resMatchIssue))
                        NrMode.values().firstOrNull { it.value == nvValue }
                            ?: throw Exception(modem.context.getString(R.string.resInvalidCase))
                    }
                    if (attempt.isSuccess) {
                        // Here the stored state is the mode parsed from the modem's reply.
                        val value = attempt.getOrThrow()
                        withContext(Dispatchers.Main) {
                            applyLoadedNrMode(sim, value)
                        }
                        break
                    }
                    val error = attempt.exceptionOrNull()
                    if (error == null || !lastAttempt) {
                        delay(RETRY_DELAY.milliseconds)
                    } else {
                        withContext(Dispatchers.Main) {
                            applyFailedNrMode(sim, error)
                        }
                        break
                    }
                }
            }
        }
    }

    private fun resolveActiveSims(done: () -> Unit) {
        // Without READ_PHONE_STATE the list becomes empty and done is never called, so no per-SIM
        // work and no registration refresh run.
        if (!context.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            Log.e(TAG, "resolveActiveSims: Missing READ_PHONE_STATE permission")
            sims = emptyList()
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            val subscriptions = try {
                subscriptionManager.activeSubscriptionInfoList ?: emptyList()
            } catch (e: Throwable) {
                Log.e(TAG, "activeSubscriptionInfoList: ${e.message}")
                emptyList()
            }
            // The modem ICCID lookup is skipped when there are no subscriptions; a lookup failure
            // gives every SIM a null iccId, which later turns its IMS state into Failed.
            val iccIds = if (subscriptions.isEmpty()) emptyMap() else try {
                modem.iccIds
            } catch (e: Throwable) {
                Log.e(TAG, "iccIds: ${e.message}")
                emptyMap()
            }
            // Sorted by slot so slot 0 comes first in the UI and in later per-SIM loops.
            val activeSims = subscriptions
                .sortedBy { it.simSlotIndex }
                .map {
                    Sim(
                        index = it.simSlotIndex,
                        subscriptionId = it.subscriptionId,
                        iccId = iccIds[it.subscriptionId],
                        carrierId = it.carrierId,
                        name = it.displayName.toString(),
                    )
                }
            withContext(Dispatchers.Main) {
                sims = activeSims
                done()
            }
        }
    }

    /**
     * Matches by subscriptionId so a stale Sim copy held by the UI resolves to the current entry
     * with its latest fields.
     */
    private fun findSim(sim: Sim): Sim? = sims?.firstOrNull { it.subscriptionId == sim.subscriptionId }

    internal fun updateSim(sim: Sim, state: SimState) = updateSim(sim) { it.copy(state = state) }

    internal fun updateIms(sim: Sim, ims: ImsState) = updateSim(sim) { it.copy(ims = ims) }

    /**
     * Copies the list, replaces the matching entry and assigns a fresh list so Compose observes
     * the change; it is a no-op when sims is null or the SIM is no longer present, and background
     * callers switch to Main before calling it.
     */
    private fun updateSim(sim: Sim, transform: (Sim) -> Sim) {
        val current = sims?.toMutableList() ?: return
        val index = current.indexOfFirst { it.subscriptionId == sim.subscriptionId }
        if (index == -1) {
            return
        }
        current[index] = transform(current[index])
        sims = current.toList()
    }

    companion object {
        private const val TAG = "HomeViewModel"
        private const val NR_MANUAL = "NR.MANUAL.MODE.ENABLE"
        private const val NR_MODE = "NR.CONFIG.MODE"
        private const val DS_NR_MODE = "DS.NR.CONFIG.MODE"
        /**
         * MAX_RETRIES and RETRY_DELAY (in milliseconds) bound both NR mode loops; the registration
         * constants bound the poll after a phone service restart.
         */
        private const val MAX_RETRIES = 30
        private const val RETRY_DELAY = 1000
        private const val REGISTRATION_POLLS = 10
        private val REGISTRATION_POLL_INTERVAL = 2000.milliseconds
    }
}
