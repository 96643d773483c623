package com.dormeno.app.ui

import android.widget.Toast
import app.dialog.ConnectionRegistry
import app.dialog.RootAccess
import app.dialog.SuBinaryFinder
import app.dialog.TaskRunnable2
import app.store.CommandStore
import app.ui.DiffUtils
import app.ui.TerminalLauncher

/**
 * Runs the saved command a command shortcut names (cmd_id, RunCommandActivity): a local one in a
 * terminal or through the command service, a remote one in a terminal of its connection or
 * through the command service; a missing command shows a toast.
 */
class CommandShortcutRunner(val target: Any?) : () -> Any? {
    override fun invoke(): Any? {
            run {
                val activity = target as RunCommandActivity
                val cmdId = activity.getIntent().getStringExtra("cmd_id")
                // A missing cmd_id and an unknown id are treated alike: a toast, then finish.
                val request = if (cmdId != null) CommandStore.load(activity)[cmdId]?.cmd else null
                if (request == null) {
                    Toast.makeText(activity, 2131624153, 1).show()
                    activity.finish()
                } else {
                    val local = request.isLocalAccess()
                    val openInTerminal = request.inTerminal
                    if (local) {
                        val runAsUser = request.isShizukuAccess()
                        val user = request.target
                        // Run-as-user needs canRunAs, and root needs a non-null RootAccess.find.
                        // Both failures show the same toast and still finish below.
                        if (runAsUser && !SuBinaryFinder.canRunAs(user)) {
                            Toast.makeText(activity, 2131625106, 1).show()
                        } else if (user == "root" && RootAccess.find() == null) {
                            Toast.makeText(activity, 2131625106, 1).show()
                        } else if (openInTerminal) {
                            // An empty working directory is passed on as null.
                            val workingDir = request.workdir.takeIf { it.length != 0 }
                            // 2: another user, 1: root, 0: plain shell
                            val shellMode = if (request.isShizukuAccess()) 2 else if (user == "root") 1 else 0
                            val switchUser = if (request.isShizukuAccess()) user else null
                            TerminalLauncher.open(activity, workingDir, shellMode, request.command, switchUser)
                        } else {
                            DiffUtils.startCommand(activity, request)
                        }
                        activity.finish()
                    } else if (!openInTerminal) {
                        DiffUtils.startCommand(activity, request)
                        activity.finish()
                    } else {
                        val connection = ConnectionRegistry.findSaved(activity, request.connLabel)
                        if (connection == null) {
                            Toast.makeText(activity, 2131624156, 1).show()
                            activity.finish()
                        } else {
                            // For a remote terminal the activity is not finished here. It stays
                            // open while the connection runs on its own thread.
                            Thread(TaskRunnable2(activity, connection, request, 13), "twig-cmd-connect").start()
                        }
                    }
                }
                return kotlin.Unit
            }
    }
}
