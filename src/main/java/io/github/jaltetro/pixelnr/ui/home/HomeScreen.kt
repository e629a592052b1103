/*
 * Renders a home screen whose layout is chosen by the nullable sims list. A null list shows a
 * centred progress indicator with no title, no actions and an empty navigation bar. An empty list,
 * or a selection index with no matching SIM, shows the app name and NoSimPage. Otherwise the
 * selected SIM's name and slot fill the top bar and SimPage fills the content. The selected tab
 * index is the only state the screen holds; every user action goes to the caller's callbacks, with
 * the current Sim bound into the mode and IMS ones.
 */
package io.github.jaltetro.pixelnr.ui.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import io.github.jaltetro.pixelnr.ImsOption
import io.github.jaltetro.pixelnr.NrMode
import io.github.jaltetro.pixelnr.R
import io.github.jaltetro.pixelnr.ui.theme.Pixel5GTheme

/**
 * Scaffold Composable for the home screen.
 *
 * Displays a top bar with the selected SIM (or the app title), a bottom navigation bar for SIMs,
 * and the content of the selected SIM's page.
 *
 * @param onOpenWifiCountry Callback function triggered when the user clicks the Wi-Fi Country
 * code icon in the top bar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    sims: List<Sim>?,
    imsModuleActive: Boolean,
    registrationRefreshing: Boolean,
    onChangeMode: (Sim, NrMode) -> Unit,
    onImsChange: (Sim, ImsOption, Boolean) -> Unit,
    onRestartPhoneService: () -> Unit,
    onReboot: () -> Unit,
    onOpenWifiCountry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // rememberSaveable keeps the selected tab index across configuration changes, starting at 0
    // (the first SIM). Nothing resets it when sims changes, so it can end up past the end of a
    // shorter list; selectedIndex then falls back to the last SIM.
    var selectedTab by rememberSaveable { mutableIntStateOf(0) }
    val selectedIndex = sims?.let { selectedTab.coerceAtMost(it.lastIndex) } ?: selectedTab
    // getOrNull returns null for an out-of-range index instead of throwing, so an empty list
    // gives a null sim and the NoSimPage branch.
    val sim = sims?.getOrNull(selectedIndex)
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = {
                    if (sims != null) {
                        // The title stays blank while sims is null; this fallback covers an empty
                        // list.
                        if (sim == null) {
                            Text(text = stringResource(R.string.appName))
                        } else {
                            Column {
                                Text(sim.name)
                                // sim.index is zero-based, so one is added for the label: index 0
                                // is formatted into simSlot as 1.
                                Text(
                                    text = stringResource(R.string.simSlot, sim.index + 1),
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    style = MaterialTheme.typography.bodyMedium,
                                )
                            }
                        }
                    }
                },
                actions = {
                    if (sims != null) {
                        // The Wi-Fi country action appears as soon as the list is loaded, even
                        // when it is empty.
                        IconButton(onClick = onOpenWifiCountry) {
                            Icon(
                                painter = painterResource(R.drawable.outline_language_24),
                                contentDescription = stringResource(R.string.countryCodeDescription),
                            )
                        }
                    }
                },
            )
        },
        bottomBar = {
            NavigationBar {
                // While sims is null the NavigationBar is still composed with no items, so the
                // bottom bar keeps its space.
                if (sims != null) {
                    // Selection compares the list position with selectedIndex, not sim.index, so
                    // tabs follow list order.
                    sims.forEachIndexed { index, sim ->
                        NavigationBarItem(
                            selected = index == selectedIndex,
                            onClick = { selectedTab = index },
                            icon = {
                                Icon(
                                    painter = painterResource(R.drawable.outline_phone_android_24),
                                    contentDescription = null,
                                )
                            },
                            label = {
                                Text(sim.name)
                            },
                        )
                    }
                }
            }
        },
    ) { innerPadding ->
        if (sims == null) {
            // fillMaxSize plus innerPadding centres the indicator in the space left between the
            // top and bottom bars.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator()
            }
        } else if (sim == null) {
            // Reached when the list is loaded but empty.
            NoSimPage(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
            )
        } else {
            // The wrapping lambdas capture the Sim chosen in this composition, so SimPage reports
            // only the mode or option and the caller still learns which Sim it applies to.
            SimPage(
                sim = sim,
                imsModuleActive = imsModuleActive,
                registrationRefreshing = registrationRefreshing,
                onChangeMode = { mode -> onChangeMode(sim, mode) },
                onImsChange = { option, enabled ->
                    onImsChange(sim, option, enabled)
                },
                onRestartPhoneService = onRestartPhoneService,
                onReboot = onReboot,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
            )
        }
    }
}

/**
 * Previews pass no-op callbacks, so taps there change only the selected tab.
 */
@Preview
@Composable
private fun HomeScreenPreview() {
    Pixel5GTheme {
        // Two SIMs with different modes and operators, each mapping every ImsOption entry to true;
        // the first is selected because selectedTab starts at 0.
        HomeScreen(
            sims = listOf(
                Sim(
                    index = 0,
                    subscriptionId = 1,
                    iccId = null,
                    carrierId = 0,
                    name = "SIM One",
                    state = SimState.Loaded(NrMode.Auto, false),
                    ims = ImsState.Loaded(ImsOption.entries.associateWith { true }),
                ),
                Sim(
                    index = 1,
                    subscriptionId = 2,
                    iccId = null,
                    carrierId = 0,
                    name = "SIM Two",
                    state = SimState.Loaded(NrMode.LTE, false),
                    ims = ImsState.Loaded(ImsOption.entries.associateWith { true }),
                ),
            ),
            imsModuleActive = true,
            registrationRefreshing = false,
            onChangeMode = { _, _ -> },
            onImsChange = { _, _, _ -> },
            onRestartPhoneService = {},
            onReboot = {},
            onOpenWifiCountry = {},
        )
    }
}

@Preview
@Composable
private fun HomeScreenNoSimPreview() {
    Pixel5GTheme {
        // An empty list exercises the app-name title, the visible country action, an empty
        // navigation bar and NoSimPage.
        HomeScreen(
            sims = emptyList(),
            imsModuleActive = false,
            registrationRefreshing = false,
            onChangeMode = { _, _ -> },
            onImsChange = { _, _, _ -> },
            onRestartPhoneService = {},
            onReboot = {},
            onOpenWifiCountry = {},
        )
    }
}

@Preview
@Composable
private fun HomeScreenLoadingPreview() {
    Pixel5GTheme {
        // A null list exercises the progress indicator branch with no title, actions or tabs.
        HomeScreen(
            sims = null,
            imsModuleActive = false,
            registrationRefreshing = false,
            onChangeMode = { _, _ -> },
            onImsChange = { _, _, _ -> },
            onRestartPhoneService = {},
            onReboot = {},
            onOpenWifiCountry = {},
        )
    }
}
