/*
 * Holds fixed composable lambdas for a SIM page: texts from the reboot, cancel, network and NR
 * mode string resources, matching icons, a small spinner and a sample rendering of SimPage. Each
 * value is built once, when the object is first used, and can be handed to any slot that expects a
 * composable lambda.
 */
package io.github.jaltetro.pixelnr.ui.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.RestartAlt
import androidx.compose.material.icons.filled.SignalCellularAlt
import androidx.compose.material.icons.filled._5g
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import io.github.jaltetro.pixelnr.NrMode
import io.github.jaltetro.pixelnr.R

internal object ComposableSingletonsSimPage {
  val rebootTitleText: @Composable () -> Unit = {
    Text(text = stringResource(R.string.rebootTitle))
  }
  val rebootMessageText: @Composable () -> Unit = {
    Text(text = stringResource(R.string.rebootMessage))
  }
  /**
   * The RowScope receiver lets these two lambdas serve as content for slots whose children are
   * laid out in a row.
   */
  val rebootButtonText: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.reboot))
  }
  val cancelButtonText: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.cancel))
  }
  /**
   * A null contentDescription marks the icon as decorative, so accessibility services skip it.
   */
  val networkIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.SignalCellularAlt, contentDescription = null)
  }
  val networkText: @Composable () -> Unit = {
    Text(text = stringResource(R.string.networkConnected))
  }
  val nrModeIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default._5g, contentDescription = null)
  }
  val nrModeText: @Composable () -> Unit = {
    Text(text = stringResource(R.string.nrModeLabel))
  }
  /**
   * With no progress value given, the indicator spins indeterminately, drawn at a fixed 24 dp with
   * a 2 dp stroke.
   */
  val progressIndicator: @Composable () -> Unit = {
    CircularProgressIndicator(
      modifier = Modifier.size(24.dp),
      strokeWidth =  2.dp
    )
  }
  /**
   * Unlike the other icons, this one is announced by accessibility services, and its tint follows
   * the current MaterialTheme primary color.
   */
  val rebootIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Default.RestartAlt,
      contentDescription = stringResource(R.string.reboot),
      tint = MaterialTheme.colorScheme.primary
    )
  }
  /**
   * The arguments are positional, so their order must match the Sim constructor and SimPage
   * parameters; the second callback takes two values and discards both.
   */
  val preview: @Composable () -> Unit = {
    // Sample SIM with no-op callbacks
    val sim = Sim(
      0,
      1,
      null,
      0,
      "Vodafone",
      SimState.Loaded(NrMode.SA, true),
    )
    SimPage(sim, false, false, {}, { _, _ -> }, {}, {})
  }
}
