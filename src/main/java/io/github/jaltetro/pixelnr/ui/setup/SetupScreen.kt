/*
 * Shows first-run permission setup as a horizontal pager of two slides, root and phone-state
 * access, built from the Setup state's granted flags and the request callbacks. While
 * showRootDialog is true, a root-denied alert is drawn on top, and the caller must clear that
 * flag. The pager moves to the first missing permission whenever that index changes, and an
 * indicator below it follows the current page. Two previews render the screen with nothing granted
 * and with only root granted.
 */
package io.github.jaltetro.pixelnr.ui.setup

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SimCard
import androidx.compose.material.icons.filled.Tag
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.github.jaltetro.pixelnr.R
import io.github.jaltetro.pixelnr.ui.main.MainUiState
import io.github.jaltetro.pixelnr.ui.theme.Pixel5GTheme

@Composable
fun SetupScreen(
    state: MainUiState.Setup,
    showRootDialog: Boolean,
    onDismissRootDialog: () -> Unit,
    onRequestRoot: () -> Unit,
    onRequestPhoneState: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Both the OK button and an outside dismissal call onDismissRootDialog, so the alert stays up
    // until the caller sets showRootDialog back to false.
    if (showRootDialog) {
        AlertDialog(
            onDismissRequest = onDismissRootDialog,
            confirmButton = {
                TextButton(onClick = onDismissRootDialog, content = ComposableSingletonsSetupScreen.okButtonText)
            },
            title = ComposableSingletonsSetupScreen.rootDialogTitleText,
            text = ComposableSingletonsSetupScreen.rootDialogMessageText,
        )
    }
    // List order fixes the page indexes: root is page 0 and phone state is page 1. The list is
    // rebuilt on every recomposition, so the granted flags follow the latest state.
    val slides = listOf(
        SetupSlide(
            icon = Icons.Default.Tag,
            title = R.string.setupRootTitle,
            description = R.string.setupRootDescription,
            granted = state.rootGranted,
            onRequestPermission = onRequestRoot,
        ),
        SetupSlide(
            icon = Icons.Default.SimCard,
            title = R.string.setupPhoneStateTitle,
            description = R.string.setupPhoneStateDescription,
            granted = state.phoneStateGranted,
            onRequestPermission = onRequestPhoneState,
        ),
    )
    val pagerState = rememberPagerState(pageCount = { slides.size })
    // indexOfFirst returns -1 when both permissions are granted; with root granted and phone state
    // missing it gives 1.
    val firstUngranted = slides.indexOfFirst { !it.granted }
    // Scroll to the first slide whose permission is still missing
    LaunchedEffect(firstUngranted) {
        // The -1 guard leaves the pager in place once all permissions are granted. Because the
        // effect is keyed on the index, granting root restarts it once and moves the pager from
        // page 0 to page 1.
        if (firstUngranted >= 0) pagerState.animateScrollToPage(firstUngranted)
    }
    Scaffold(modifier = modifier) { innerPadding ->
        Column(Modifier.fillMaxSize().padding(innerPadding)) {
            // weight(1f) gives the pager all the height the indicator does not use.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.weight(1f),
            ) { pageIndex ->
                SetupSlidePage(slide = slides[pageIndex])
            }
            // Reading currentPage from pagerState makes the indicator recompose after both swipes
            // and the automatic scroll.
            SetupSlideIndicator(
                currentPage = pagerState.currentPage,
                totalPages = slides.size,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(24.dp),
            )
        }
    }
}

@EdgePreview
@Composable
private fun SetupScreenNothingGrantedPreview() {
    Pixel5GTheme {
        // With nothing granted, firstUngranted is 0, so the root slide stays in front.
        SetupScreen(
            state = MainUiState.Setup(rootGranted = false, phoneStateGranted = false),
            showRootDialog = false,
            onDismissRootDialog = {},
            onRequestRoot = {},
            onRequestPhoneState = {},
        )
    }
}

@EdgePreview
@Composable
private fun SetupScreenRootGrantedPreview() {
    Pixel5GTheme {
        // Here firstUngranted is 1, so the effect targets the phone-state slide.
        SetupScreen(
            state = MainUiState.Setup(rootGranted = true, phoneStateGranted = false),
            showRootDialog = false,
            onDismissRootDialog = {},
            onRequestRoot = {},
            onRequestPhoneState = {},
        )
    }
}
