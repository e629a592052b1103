/*
 * Exposes the Wi-Fi country state to Compose UI through observable properties. Reads and writes go
 * through WifiCountry on the IO dispatcher, serialized by a mutex, and results are written back to
 * the state on the main thread.
 */
package io.github.jaltetro.pixelnr.ui.wifi

import android.app.Application
import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import io.github.jaltetro.pixelnr.Root
import io.github.jaltetro.pixelnr.WifiCountry
import io.github.jaltetro.pixelnr.WifiCountryCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class WifiCountryViewModel(application: Application) : AndroidViewModel(application) {
    private val context: Context = application.applicationContext
    /**
     * Registered with addCloseable so the Root is closed when the view model is cleared.
     */
    private val root = Root(context).also { addCloseable(it) }
    private val wifiCountry = WifiCountry(context, root)
    /**
     * Holds load and set apart so a refresh cannot interleave with an apply.
     */
    private val mutex = Mutex()

    var state by mutableStateOf<WifiCountryState>(WifiCountryState.Loading)
        private set
    var applying by mutableStateOf(false)
        private set
    var savedCode by mutableStateOf(wifiCountry.savedCode)
        private set
    var applyOnBoot by mutableStateOf(wifiCountry.applyOnBoot)
        private set

    fun refresh() {
        viewModelScope.launch(Dispatchers.IO) {
            mutex.withLock { load() }
        }
    }

    fun setCode(code: WifiCountryCode) {
        // Extra calls are dropped while an apply is in flight; the flag is set before the
        // coroutine starts.
        if (applying) return
        applying = true
        viewModelScope.launch(Dispatchers.IO) {
            mutex.withLock {
                val result = runCatching { wifiCountry.set(code) }
                // Compose state is changed on Main, and the result is returned so the follow-up
                // load can run on IO while still holding the lock.
                val saved = withContext(Dispatchers.Main) {
                    applying = false
                    if (result.isSuccess) savedCode = code
                    result.exceptionOrNull()?.let {
                        state = WifiCountryState.Failed(it.message)
                    }
                    result
                }
                // Reloads only after success; on failure the Failed state set above is kept.
                if (saved.isSuccess) load()
            }
        }
    }

    fun changeApplyOnBoot(value: Boolean) {
        // Runs on the caller's thread without the mutex.
        wifiCountry.applyOnBoot = value
        applyOnBoot = value
    }

    /**
     * Callers must hold the mutex; a failing read becomes Failed with the exception message, which
     * may be null.
     */
    private suspend fun load() {
        val result = runCatching { wifiCountry.current }
        withContext(Dispatchers.Main) {
            state = result.fold(
                onSuccess = { WifiCountryState.Loaded(it) },
                onFailure = { WifiCountryState.Failed(it.message) },
            )
        }
    }
}
