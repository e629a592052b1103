/*
 * Two NV values, disabled and enabled, that Modem reads and writes as strings.
 */
package io.github.jaltetro.pixelnr

enum class NrManual(override val value: String) : NvEnum {
    DISABLED("00"), ENABLED("01");
}
