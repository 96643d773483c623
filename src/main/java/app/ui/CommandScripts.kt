package app.ui

import app.dialog.RemoteCmd

/**
 * Shell scripts for local command runs (plain, root or Shizuku).
 */
object CommandScripts {

        /**
         * Builds a sh script. For target root or shizuku_root it first exits 1 unless id -u is 0,
         * and for shizuku unless it is 2000; other targets get no check. cmd must be local.
         */
        @JvmStatic
        fun buildRunCommandScript(cmd: RemoteCmd, interactive: Boolean): String {
            require(cmd.isLocalAccess())
            val commandAsUser = when (cmd.target) {
                "root" -> 0
                "shizuku_root" -> 0
                "shizuku" -> 2000
                else -> null
            }
            val guard = if (commandAsUser != null) {
                "[ \"\$(id -u)\" = $commandAsUser ] || exit 1\n"
            } else {
                ""
            }
            var commandText = cmd.command
            // ":" keeps the braces block non-empty, since sh rejects an empty { }.
            if (commandText.isBlank()) {
                commandText = ":"
            }
            val body = when {
                cmd.workdir.isNotEmpty() -> {
                    // Single-quote escaping: a'b becomes 'a'\''b'. If cd fails, the command block
                    // is skipped.
                    val q = cmd.workdir.replace("'", "'\\''", false)
                    val quotedWorkingDir = "'$q'"
                    "cd $quotedWorkingDir && {\n$commandText\n}"
                }
                else -> commandText
            }
            // Interactive runs replace the script shell with an interactive one after the command.
            val tail = if (interactive) {
                "\nexec /system/bin/sh -i"
            } else {
                "\n"
            }
            return "$guard$body$tail"
        }

}
