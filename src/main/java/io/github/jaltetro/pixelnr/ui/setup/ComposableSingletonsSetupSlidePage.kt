/*
 * Holds one RowScope-typed composable lambda that shows the setupGrantAccess string in the theme's
 * titleMedium style, so row slots can reuse the same instance.
 */
package io.github.jaltetro.pixelnr.ui.setup

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import io.github.jaltetro.pixelnr.R

internal object ComposableSingletonsSetupSlidePage {
  /**
   * Declared as a var, so the stored lambda can be reassigned.
   */
  @JvmField
  var grantAccessButtonText: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(R.string.setupGrantAccess),
      style = MaterialTheme.typography.titleMedium,
    )
  }
}
