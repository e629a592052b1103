/*
 * Sends AT commands to the modem through a root shell and reads NV values back as typed enums.
 * getNv and setNv build the command and runCommand sends it. getOutput then checks the reply and
 * maps the quoted value to an enum constant through NvEnum.value. iccIds separately reads SIM ids
 * from the telephony content provider.
 */
package io.github.jaltetro.pixelnr

import android.content.Context
import com.topjohnwu.superuser.Shell

class Modem(val context: Context, private val root: Root) {
    fun runCommand(cmd: String): Shell.Result {
        // The echo runs in the background while cat reads the same device node, so the modem's
        // reply ends up in the result output.
        return root.exec("echo 'AT+GOOG${cmd}\\r' > /dev/umts_router & cat /dev/umts_router")
    }

    inline fun <reified T> getOutput(result: Shell.Result, key: String): T
            where T : Enum<T>, T : NvEnum {
        val out = result.out.joinToString("\n").trim()
        if (!result.isSuccess) throw Exception(context.getString(R.string.cmdFailed))
        if (!out.contains("OK")) throw Exception(context.getString(R.string.resNoOk))
        // Expects a reply containing "KEY",0,"value" and captures the quoted value in group 1.
        val regexResult = Regex("\"$key\",0,\"(.*)\"").find(out)
                ?: throw Exception(context.getString(R.string.resRegexpIssue))
        val valueGroup = regexResult.groups[1] ?: throw Exception(context.getString(R.string.resMatchIssue))
        // A value that no constant declares throws rather than falling back to a default.
        return enumValues<T>().firstOrNull { it.value == valueGroup.value }
                ?: throw Exception(context.getString(R.string.resInvalidCase))
    }

    inline fun <reified T> getNv(key: String): T
            where T : Enum<T>, T : NvEnum =
        getOutput(runCommand("GETNV=\"$key\""), key)

    /**
     * The reply to a write is parsed exactly like a read, so a reply without OK or without the key
     * line throws.
     */
    inline fun <reified T> setNv(key: String, nv: T): T
            where T : Enum<T>, T : NvEnum =
        getOutput(runCommand("SETNV=\"$key\",0,\"${nv.value}\""), key)

    val iccIds: Map<Int, String>
        get() {
            val result = root.exec(
                    "content query --uri content://telephony/siminfo " +
                            "--projection _id:icc_id --where \"sim_id>=0\""
            )
            if (!result.isSuccess) {
                throw Exception("getIccIds: command failed: ${result.err.joinToString("\n")}")
            }
            val regex = Regex("_id=(\\d+), icc_id=(\\w+)")
            // Lines that don't match the id/icc_id pattern are skipped; if an id repeats, toMap
            // keeps its last ICC ID.
            return result.out.mapNotNull { line ->
                val match = regex.find(line)
                match?.let {
                    val id = it.groupValues[1].toInt()
                    val iccId = it.groupValues[2]
                    id to iccId
                }
            }.toMap()
        }
}
