/*
 * Holds composable lambdas as fields of one object, so each can be reused instead of being built
 * again. Two lambdas draw SetupScreen with a fixed MainUiState.Setup and empty callbacks. Three
 * draw one Text each from a string resource.
 */
package io.github.jaltetro.pixelnr.ui.setup

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import io.github.jaltetro.pixelnr.R
import io.github.jaltetro.pixelnr.ui.main.MainUiState

internal object ComposableSingletonsSetupScreen {
  /**
   * Nothing is granted, no dialog is shown and every callback is an empty lambda, so
   * interactions trigger nothing.
   */
  @JvmField
  var nothingGrantedPreview: @Composable () -> Unit = {
    SetupScreen(
      state = MainUiState.Setup(rootGranted = false, phoneStateGranted = false),
      showRootDialog = false,
      onDismissRootDialog = {},
      onRequestRoot = {},
      onRequestPhoneState = {},
    )
  }

  /**
   * Same as the previous lambda except that root is granted.
   */
  @JvmField
  var rootGrantedPreview: @Composable () -> Unit = {
    SetupScreen(
      state = MainUiState.Setup(rootGranted = true, phoneStateGranted = false),
      showRootDialog = false,
      onDismissRootDialog = {},
      onRequestRoot = {},
      onRequestPhoneState = {},
    )
  }

  /**
   * Its RowScope receiver lets it fill only slots whose content is typed as RowScope.
   */
  @JvmField
  var okButtonText: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.ok))
  }

  @JvmField
  var rootDialogTitleText: @Composable () -> Unit = {
    Text(text = stringResource(R.string.setupRootDialogTitle))
  }

  @JvmField
  var rootDialogMessageText: @Composable () -> Unit = {
    Text(text = stringResource(R.string.setupRootDialogMessage))
  }
}
