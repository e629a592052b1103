/*
 * Reports whether the given runtime permission is currently granted to this context.
 */
package io.github.jaltetro.pixelnr.extensions

import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED

fun Context.hasPermission(name: String): Boolean {
    return checkSelfPermission(name) == PERMISSION_GRANTED
}
