/*
 * Wraps a libsu shell that is built lazily, rebuilt whenever it lacks root, and checked again
 * before every command.
 */
package io.github.jaltetro.pixelnr

import android.content.Context
import com.topjohnwu.superuser.Shell

class Root(private val context: Context): AutoCloseable {
    private lateinit var shell: Shell

    fun isRoot(): Boolean {
        shell = this.getShell()
        return shell.isRoot
    }

    fun exec(command: String): Shell.Result {
        if (!this.isRoot())
            throw Exception(context.getString(R.string.rootIsRequired))
        // Fresh output lists per job mean each Result holds only this command's stdout and stderr.
        return shell
            .newJob()
            .add(command)
            .to(mutableListOf<String>(), mutableListOf<String>())
            .exec()
    }

    private fun getShell(): Shell {
        if (this::shell.isInitialized && shell.isRoot) return shell
        // Closes any earlier non-root shell before building a replacement with the mount-master
        // flag.
        this.close()
        return Shell.Builder.create().setFlags(Shell.FLAG_MOUNT_MASTER).build()
    }

    override fun close() {
        if (this::shell.isInitialized)
            shell.close()
    }
}
