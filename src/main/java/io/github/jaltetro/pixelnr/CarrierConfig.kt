/*
 * Reads and overrides boolean IMS keys in the phone process's per-SIM carrier config XML through
 * root shell commands. path picks the file for an ICC ID and carrier ID, and read takes each
 * option's value from it. write strips any earlier marked block and inserts a fresh one before the
 * last </bundle>. It stages the result in the cache dir, backs up the original once, then copies
 * the staged text over it.
 */
package io.github.jaltetro.pixelnr

import android.content.Context
import android.util.Log
import java.io.File

class CarrierConfig(private val context: Context, private val root: Root) {

    companion object {
        private const val TAG = "CarrierConfig"
        private const val DIR = "/data/user_de/0/com.android.phone/files"
        private val CONFIG_PACKAGES = listOf("com.google.android.carrier", "com.android.carrierconfig")
        private const val BLOCK_START = "<!--PIXEL_5G_START-->"
        private const val BLOCK_END = "<!--PIXEL_5G_END-->"
        private const val BUNDLE_END = "</bundle>"
        /**
         * Non-greedy with DOT_MATCHES_ALL, so each multi-line marked block is removed on its own,
         * along with one trailing newline.
         */
        private val BLOCK_REGEX = Regex(
            "$BLOCK_START.*?$BLOCK_END\\n?",
            RegexOption.DOT_MATCHES_ALL,
        )
    }

    fun read(iccId: String, carrierId: Int): Map<ImsOption, Boolean> {
        val xml = readFile(path(iccId, carrierId))
        // The last match wins, so the block that write appends overrides earlier values; a key
        // absent from the file falls back to androidDefault.
        return ImsOption.entries.associateWith { option ->
            Regex("""<boolean name="${option.key}" value="(true|false)" />""")
                .findAll(xml).lastOrNull()?.groupValues?.get(1)?.toBooleanStrict()
                ?: option.androidDefault
        }
    }

    fun write(iccId: String, carrierId: Int, values: Map<ImsOption, Boolean>) {
        val path = path(iccId, carrierId)
        val content = readFile(path).replace(BLOCK_REGEX, "")
        val insertAt = content.lastIndexOf(BUNDLE_END)
        if (insertAt == -1) throw Exception(context.getString(R.string.imsInvalidConfig))
        val block = buildBlock(values)
        val merged = content.substring(0, insertAt) + block + content.substring(insertAt)
        val tmp = File(context.cacheDir, "carrierconfig.xml")
        try {
            tmp.writeText(merged.trimEnd() + "\n")
            // The .bak copy is made only if none exists, so it keeps the first pre-edit file; cat
            // with redirection rewrites the target in place.
            val r = root.exec("{ [ -e '$path.bak' ] || cp -p '$path' '$path.bak'; } && cat '${tmp.absolutePath}' > '$path'")
            if (!r.isSuccess()) throw Exception(context.getString(R.string.cmdFailed))
        } finally {
            tmp.delete()
        }
    }

    fun isPixelImsModuleActive(): Boolean = runCatching {
        root.exec(
            "[ -d /data/adb/modules/pixel_ims_module ] && " +
                "[ ! -e /data/adb/modules/pixel_ims_module/disable ] && " +
                "[ ! -e /data/adb/modules/pixel_ims_module/remove ]"
        ).isSuccess()
    }.getOrDefault(false)

    private fun readFile(path: String): String {
        val r = root.exec("cat '$path'")
        if (!r.isSuccess()) {
            Log.e(TAG, "readFile: code=${r.code} err=${r.err.joinToString("\n")}")
            throw Exception(context.getString(R.string.imsConfigNotFound))
        }
        return r.out.joinToString("\n")
    }

    private fun buildBlock(values: Map<ImsOption, Boolean>): String {
        val builder = StringBuilder("$BLOCK_START\n")
        // Options missing from values get no line, and lines follow enum declaration order.
        ImsOption.entries.forEach { option ->
            values[option]?.let { value ->
                builder.append("""<boolean name="${option.key}" value="$value" />""").append('\n')
            }
        }
        return builder.append("$BLOCK_END\n").toString()
    }

    private fun path(iccId: String, carrierId: Int): String {
        val glob = "$DIR/carrierconfig-*-$iccId-$carrierId.xml"
        val r = root.exec("ls -t $glob")
        val paths = r.out.map { it.trim() }.filter { it.isNotEmpty() }
        if (!r.isSuccess() || paths.isEmpty()) {
            Log.e(TAG, "path: code=${r.code} err=${r.err.joinToString("\n")}")
            throw Exception(context.getString(R.string.imsConfigNotFound))
        }
        // ls -t lists newest first. For example, if a com.android.carrierconfig file is newer than
        // a com.google.android.carrier file, the latter still wins by package order; with neither
        // prefix present, the newest file is used.
        return CONFIG_PACKAGES.firstNotNullOfOrNull { pkg ->
            paths.firstOrNull { it.startsWith("$DIR/carrierconfig-$pkg-") }
        } ?: paths.first()
    }
}
