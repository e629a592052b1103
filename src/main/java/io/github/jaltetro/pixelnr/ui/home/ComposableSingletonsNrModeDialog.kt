/*
 * Top-level composable lambdas that each show one string resource as Text: a title and the OK and
 * Cancel labels.
 */
package io.github.jaltetro.pixelnr.ui.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import io.github.jaltetro.pixelnr.R

internal val nrModeTitleText: @Composable (() -> Unit) = {
  Text(text = stringResource(R.string.changeNrModeTitle))
}

/**
 * The RowScope receiver lets this lambda, and the Cancel one, fill content slots that are typed as
 * Row-scoped.
 */
internal val nrModeOkText: @Composable RowScope.() -> Unit = {
  Text(text = stringResource(R.string.ok))
}

internal val nrModeCancelText: @Composable RowScope.() -> Unit = {
  Text(text = stringResource(R.string.cancel))
}
