/*
 * Lists the cellular network kinds that can be reported, from no service through standalone 5G,
 * each tied to the string resource holding its display title.
 */
package io.github.jaltetro.pixelnr.ui.home

import androidx.annotation.StringRes
import io.github.jaltetro.pixelnr.R

enum class CellNetwork(@StringRes val title: Int) {
    NO_SERVICE(R.string.networkNoService),
    UNKNOWN(R.string.networkUnknown),
    G2(R.string.network2g),
    G3(R.string.network3g),
    G4(R.string.network4g),
    G4_PLUS(R.string.network4gPlus),
    G4_5(R.string.network4_5g),
    G5_NSA(R.string.network5gNsa),
    G5_SA(R.string.network5gSa),
}
