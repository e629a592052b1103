/*
 * Orders subscriptions by ascending simSlotIndex, and equal slots compare as zero.
 */
package io.github.jaltetro.pixelnr.ui.home

import android.telephony.SubscriptionInfo

import kotlin.comparisons.compareValues

// Compare subscriptions by SIM slot index.

internal object SimSlotComparator : Comparator<SubscriptionInfo> {
    /**
     * Slot 0 against slot 1 gives a negative result, so slot 0 sorts first.
     */
    override fun compare(a: SubscriptionInfo, b: SubscriptionInfo) =
        compareValues(a.simSlotIndex, b.simSlotIndex)
}
