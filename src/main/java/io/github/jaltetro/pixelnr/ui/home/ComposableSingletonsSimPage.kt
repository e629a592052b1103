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

internal object `ComposableSingletons$SimPageKt` {
  val `lambda$478342469`: @Composable () -> Unit = {
    Text(text = stringResource(R.string.rebootTitle))
  }
  val `lambda$742039494`: @Composable () -> Unit = {
    Text(text = stringResource(R.string.rebootMessage))
  }
  /**
   * The RowScope receiver lets these two lambdas serve as content for slots whose children are
   * laid out in a row.
   */
  val `lambda$2088656702`: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.reboot))
  }
  val `lambda$_1678916544`: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.cancel))
  }
  /**
   * A null contentDescription marks the icon as decorative, so accessibility services skip it.
   */
  val `lambda$888085043`: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.SignalCellularAlt, contentDescription = null)
  }
  val `lambda$741159351`: @Composable () -> Unit = {
    Text(text = stringResource(R.string.networkConnected))
  }
  val `lambda$1722768348`: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default._5g, contentDescription = null)
  }
  val `lambda$_2033868192`: @Composable () -> Unit = {
    Text(text = stringResource(R.string.nrModeLabel))
  }
  /**
   * With no progress value given, the indicator spins indeterminately, drawn at a fixed 24 dp with
   * a 2 dp stroke.
   */
  val `lambda$_760912518`: @Composable () -> Unit = {
    CircularProgressIndicator(
      modifier = Modifier.size(24.dp),
      strokeWidth =  2.dp
    )
  }
  /**
   * Unlike the other icons, this one is announced by accessibility services, and its tint follows
   * the current MaterialTheme primary color.
   */
  val `lambda$377785985`: @Composable () -> Unit = {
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
  val `lambda$_1811755184`: @Composable () -> Unit = {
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
