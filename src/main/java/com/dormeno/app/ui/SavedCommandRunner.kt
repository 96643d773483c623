package com.dormeno.app.ui

import android.widget.Toast
import android.content.Intent
import app.dialog.CommandDefaults
import app.dialog.ConnectionRegistry
import app.dialog.RootAccess
import app.store.CommandStore
import app.ui.AppHelpers
import app.ui.DiffUtils

/**
 * Runs the saved command a command shortcut names (cmd_id): locally, in a terminal, through
 * the command service or over its connection; a missing command shows a toast.
 */
class SavedCommandRunner(val target: Any?) : () -> Any? {
    override fun invoke(): Any? {
            run {
                val activity = target as RunCommandActivity
                val cmdId = activity.getIntent().getStringExtra("cmd_id")
                // A missing cmd_id and an unknown id are treated alike: a toast, then finish.
                val cmd = if (cmdId != null) CommandStore.load(activity)[cmdId]?.cmd else null
                if (cmd == null) {
                    Toast.makeText(activity, 2131624153, 1).show()
                    activity.finish()
                } else if (!cmd.inTerminal) {
                    // In the background: the command service runs it (local, root, Shizuku or ssh).
                    DiffUtils.startCommand(activity, cmd)
                    activity.finish()
                } else if (cmd.isLocalAccess()) {
                    // root needs su (RootAccess.find), and a Shizuku target its privileged shell.
                    if (cmd.target == "root" && RootAccess.find() == null) {
                        Toast.makeText(activity, 2131625106, 1).show()
                    } else {
                        // priv: 0 su, 1 the privileged (Shizuku) shell, absent a plain shell.
                        val intent = Intent(activity, TerminalActivity::class.java)
                            .putExtra("scheme", "local")
                            .putExtra("title", cmd.label.ifEmpty { null })
                            .putExtra("dir", cmd.workdir.ifEmpty { null })
                            .putExtra("cmd", cmd.command)
                        if (cmd.target == "root") {
                            intent.putExtra("priv", 0)
                        } else if (cmd.isShizukuAccess()) {
                            intent.putExtra("priv", 1)
                        }
                        activity.startActivity(intent)
                    }
                    activity.finish()
                } else {
                    val connection = ConnectionRegistry.findSaved(activity, cmd.connLabel)
                    if (connection == null) {
                        Toast.makeText(activity, 2131624156, 1).show()
                        activity.finish()
                    } else {
                        // For a remote terminal the activity is not finished here. It stays
                        // open while the connection runs on its own thread.
                        Thread({
                            val scheme = runCatching { ConnectionRegistry.connect(activity, connection, CommandDefaults.ignoreString) }.getOrNull()
                            activity.runOnUiThread {
                                if (scheme == null) {
                                    Toast.makeText(activity, 2131624156, 1).show()
                                } else {
                                    AppHelpers.startTerminal(activity, scheme, connection.getDisplayUrl(), cmd.workdir.ifEmpty { null }, cmd.command)
                                }
                                activity.finish()
                            }
                        }, "twig-cmd-connect").start()
                    }
                }
                return kotlin.Unit
            }
    }
}
