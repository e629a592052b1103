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
   * Both load flags are false, root is disabled and every callback is an empty lambda, so
   * interactions trigger nothing.
   */
  @JvmField
  var lambda1114929502: @Composable () -> Unit = {
    SetupScreen(
      uiState =
        MainUiState.Setup(
          loadForegroundState = false,
          loadContent = false,
        ),
      enableRoot = false,
      onAskRoot = {},
      onGrantWriteSecureSettings = {},
      navigateToHomeNavigation = {},
    )
  }

  /**
   * Same as the previous lambda except that loadForegroundState is true.
   */
  @JvmField
  var lambda392811195: @Composable () -> Unit = {
    SetupScreen(
      uiState =
        MainUiState.Setup(
          loadForegroundState = true,
          loadContent = false,
        ),
      enableRoot = false,
      onAskRoot = {},
      onGrantWriteSecureSettings = {},
      navigateToHomeNavigation = {},
    )
  }

  /**
   * Its RowScope receiver lets it fill only slots whose content is typed as RowScope.
   */
  @JvmField
  var lambda1621703848: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.ok))
  }

  @JvmField
  var lambda668367553: @Composable () -> Unit = {
    Text(text = stringResource(R.string.setupRootDialogTitle))
  }

  @JvmField
  var lambda193936608: @Composable () -> Unit = {
    Text(text = stringResource(R.string.setupRootDialogMessage))
  }
}
