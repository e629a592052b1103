/*
 * An enum whose constants each stand for one string value of a modem NV item, so Modem can map a
 * reply back to its constant.
 */
package io.github.jaltetro.pixelnr

interface NvEnum {
    val value: String
}
