/*
 * Starts sh processes through a static method fetched by reflection, resolved lazily from
 * ShizukuSupplier, and wraps the result.
 */
package app.dialog

import app.shell.ProcessWrapper
import app.shell.ShellRunner
import java.lang.reflect.Method

internal class ShellExecutor : ShellRunner {
    override fun spawn(command: String?): ProcessWrapper {
        // A null command opens a bare sh; otherwise sh -c runs the string.
        val args = if (command == null) arrayOf("sh") else arrayOf("sh", "-c", command)
        val process = (SHELL_EXEC_METHOD.value as Method).invoke(null, args, null, null) as Process
        return ProcessWrapper(process)
    }

    companion object {
        private val SHELL_EXEC_METHOD = kotlin.lazy(ShizukuSupplier.newProcessMethodSupplier)
    }
}
