/*
 * Checks root access and the phone-state permission on the IO dispatcher, then publishes the main
 * screen state that Compose observes.
 */
package io.github.jaltetro.pixelnr.ui.main

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import io.github.jaltetro.pixelnr.Root

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainViewModel(application: Application) : AndroidViewModel(application) {
    private val context: Context by lazy { application.applicationContext }
    /**
     * Created on first use and registered with addCloseable, so it is closed when the view model
     * is cleared.
     */
    private val root: Root by lazy { Root(context).also { addCloseable(it) } }

    /**
     * Stays Checking until the first refresh finishes, and only this class can change it.
     */
    var state: MainUiState by mutableStateOf(MainUiState.Checking)
        private set

    fun refresh(onRootChecked: (Boolean) -> Unit = {}) {
        viewModelScope.launch(Dispatchers.IO) {
            val rootGranted = root.isRoot()
            val phoneStateGranted = context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
            // Ready needs both grants; root granted with phone state denied gives Setup(true,
            // false).
            val permissionsGranted = rootGranted && phoneStateGranted

            // The state is set on the main dispatcher, and the callback runs only after that.
            withContext(Dispatchers.Main) {
                state =
                    if (permissionsGranted)
                        MainUiState.Ready
                    else
                        MainUiState.Setup(rootGranted, phoneStateGranted)

                onRootChecked(rootGranted)
            }
        }
    }
}
