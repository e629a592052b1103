/*
 * The NR modes a SIM can be set to, with the NV value the modem stores for each and the label the
 * app shows.
 */
package io.github.jaltetro.pixelnr

enum class NrMode(override val value: String, val label: String) : NvEnum {
    LTE("00", "Disabled (LTE only)"),
    NSA("01", "NSA only"),
    SA("02", "SA only"),
    Auto("03", "SA and NSA");
}
