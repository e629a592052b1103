/*
 * Shows a Compose UI chosen by the main view model's state: nothing while checking, a setup screen
 * while prerequisites are missing, and once ready either a home screen or a Wi-Fi country screen.
 * The main view model is refreshed on every resume, so coming back from system settings re-runs
 * the setup check. The home and Wi-Fi view models refresh only on resumes that happen while their
 * own screen is shown. A permission launcher asks for phone state access and, if it is refused,
 * opens the app's system details page instead.
 */
package io.github.jaltetro.pixelnr

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.runtime.setValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import io.github.jaltetro.pixelnr.ui.home.HomeScreen
import io.github.jaltetro.pixelnr.ui.home.HomeViewModel
import io.github.jaltetro.pixelnr.ui.main.MainUiState
import io.github.jaltetro.pixelnr.ui.main.MainViewModel
import io.github.jaltetro.pixelnr.ui.setup.SetupScreen
import io.github.jaltetro.pixelnr.ui.theme.Pixel5GTheme
import io.github.jaltetro.pixelnr.ui.wifi.WifiCountryScreen
import io.github.jaltetro.pixelnr.ui.wifi.WifiCountryViewModel

class MainActivity : ComponentActivity() {
    private val mainViewModel by viewModels<MainViewModel>()
    private val homeViewModel by viewModels<HomeViewModel>()
    private val wifiCountryViewModel by viewModels<WifiCountryViewModel>()

    /**
     * Registered as a property initializer so it exists before the activity starts, which the
     * result API requires; a refusal sends the user to the app details screen so the permission
     * can be granted by hand.
     */
    private val phoneStateLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (!granted) {
            // The "package" scheme with this app's package name tells the details screen which app
            // to show.
            val uri = Uri.fromParts("package", packageName, null)
            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            Pixel5GTheme {
                // Set when a setup re-check still finds no root access
                var showRootDialog by remember { mutableStateOf(false) }
                // Saveable, so an open Wi-Fi screen survives recreation, whereas the root dialog
                // flag above uses plain remember and starts false again.
                var wifiCountryScreen by rememberSaveable { mutableStateOf(false) }
                // Keeps the home screen's saved UI state under the key "home" while it is out of
                // composition for the Wi-Fi screen, so it is restored on return.
                val saveableStateHolder = rememberSaveableStateHolder()

                // Leaving the foreground clears the root dialog flag, so the setup screen does not
                // still show it after the user comes back.
                LifecycleEventEffect(Lifecycle.Event.ON_STOP) {
                    showRootDialog = false
                }

                when (val state = mainViewModel.state) {
                    MainUiState.Checking -> Unit

                    is MainUiState.Setup -> {
                        // The dismiss callback only ever clears the flag, and a re-check sets it
                        // only when the refresh reports root as not granted.
                        SetupScreen(
                            state = state,
                            showRootDialog = showRootDialog,
                            onDismissRootDialog = { showRootDialog = false },
                            onRequestRoot = {
                                mainViewModel.refresh { rootGranted ->
                                    if (!rootGranted) showRootDialog = true
                                }
                            },
                            onRequestPhoneState = {
                                phoneStateLauncher.launch(Manifest.permission.READ_PHONE_STATE)
                            }
                        )
                    }

                    MainUiState.Ready -> {
                        if (wifiCountryScreen) {
                            // System back returns to the home screen instead of finishing the
                            // activity.
                            BackHandler { wifiCountryScreen = false }
                            // The observer exists only while this branch is composed; because a
                            // newly added lifecycle observer catches up to the current state, it
                            // also fires once when the screen opens in a resumed activity.
                            LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
                                wifiCountryViewModel.refresh()
                            }
                            WifiCountryScreen(
                                state = wifiCountryViewModel.state,
                                applying = wifiCountryViewModel.applying,
                                savedCode = wifiCountryViewModel.savedCode,
                                applyOnBoot = wifiCountryViewModel.applyOnBoot,
                                onCodeChange = wifiCountryViewModel::setCode,
                                onApplyOnBootChange = wifiCountryViewModel::changeApplyOnBoot,
                                onBack = { wifiCountryScreen = false }
                            )
                        } else {
                            // Same pattern for the home screen: IMS registration is re-read each
                            // time the activity resumes while home is shown.
                            LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
                                homeViewModel.refreshImsRegistration()
                            }
                            saveableStateHolder.SaveableStateProvider(key = "home") {
                                HomeScreen(
                                    sims = homeViewModel.sims,
                                    imsModuleActive = homeViewModel.imsModuleActive,
                                    registrationRefreshing = homeViewModel.registrationRefreshing,
                                    onChangeMode = homeViewModel::changeNrMode,
                                    onImsChange = homeViewModel::setImsOption,
                                    onRestartPhoneService = homeViewModel::restartPhoneService,
                                    onReboot = homeViewModel::reboot,
                                    onOpenWifiCountry = { wifiCountryScreen = true }
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on the first resume too, which moves the state out of Checking; this call passes no
     * callback, so it never touches the root dialog flag.
     */
    override fun onResume() {
        super.onResume()
        mainViewModel.refresh()
    }
}
