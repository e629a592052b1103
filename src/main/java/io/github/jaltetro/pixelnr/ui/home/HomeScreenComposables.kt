/*
 * Small composables that show localized string resources as Text, plus the overflow icon. The two
 * RowScope extensions can be called only from a RowScope, such as a button's content slot. The
 * preview renders HomeScreen in its loading state.
 */
package io.github.jaltetro.pixelnr.ui.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import io.github.jaltetro.pixelnr.R

@Composable
fun RowScope.YesButtonLabel() {
    Text(stringResource(R.string.yes))
}

@Composable
fun RowScope.CancelButtonLabel() {
    Text(stringResource(R.string.cancel))
}

@Composable
fun ChangeNrModeTitle() {
    Text(stringResource(R.string.changeNrModeTitle))
}

@Composable
fun AppNameTitle() {
    Text(stringResource(R.string.appName))
}

@Composable
fun MoreVertIcon() {
    // A null content description leaves this icon without an accessibility label.
    Icon(Icons.Default.MoreVert, null)
}

@Composable
fun HomeScreenPreview() {
    HomeScreen(HomeUiState.Loading) {}
}
