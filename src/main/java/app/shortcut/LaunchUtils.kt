/*
 * Turns settings entries and remote command records into launches, pinned-shortcut descriptions,
 * opened git repositories and shell scripts. launch dispatches on the entry's action type, while
 * the two builders return ShortcutInfoCompat objects without pinning them. buildCommandShortcut
 * stores the command as JSON in the "twig_cmds" preferences under a random hex key and puts only
 * that key in the intent for RunCommandActivity. openGitRepository and buildRunCommandScript are
 * independent of the shortcut code and of each other.
 */
package app.shortcut

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.LauncherApps
import android.os.Build
import android.os.Process
import androidx.core.content.pm.ShortcutInfoCompat
import app.dialog.ActivityRef
import app.dialog.HostedApp
import app.dialog.IntentList
import app.dialog.RemoteCmd
import app.dialog.SettingsEntry
import app.store.CommandStore as SavedCmds
import app.ui.UiHelpers
import com.dormeno.app.ui.RunCommandActivity
import java.security.SecureRandom
import org.json.JSONObject
import app.git.DirStore
import app.util3.FileUtils
import app.git.GitMarkers
import app.git.LayeredStore
import app.git.ObjectStore
import app.git.Repository
import java.io.File

/**
 * Launchers, pinned shortcuts, command scripts and git repositories: the static helpers of the
 * program. The library members of the first commit's class stand in LaunchUtilsDetached, which
 * stays out.
 */
abstract class LaunchUtils {

    companion object {

        @JvmStatic
        fun launch(context: Context, entry: SettingsEntry) {
            // check throws IllegalStateException for a non-actionable entry before its action is
            // read.
            check(entry.isActionable)
            when (val action = entry.action) {
                is ActivityRef -> {
                    context.startActivity(
                        Intent().setComponent(ComponentName(action.packageName, action.className))
                            .addFlags(268435456)
                    )
                }
                is IntentList -> {
                    // Each intent is copied, so the flag added next changes the copy and not the
                    // entry's stored intents; an element that is not an Intent fails the cast.
                    val intents = action.intents.map { Intent(it as Intent) }.toTypedArray()
                    // An empty intents list makes first() throw NoSuchElementException before
                    // anything starts.
                    intents.first().addFlags(268435456)
                    context.startActivities(intents)
                }
                is HostedApp -> {
                    // LauncherApps.startShortcut needs API 25, so older releases throw here
                    // instead.
                    check(Build.VERSION.SDK_INT >= 25)
                    val launcherApps = context.getSystemService(LauncherApps::class.java)
                    // Starts the shortcut for the calling process's own user, with no source
                    // bounds or options.
                    launcherApps.startShortcut(action.packageName, action.id, null, null, Process.myUserHandle())
                }
                // Reached only when the action is null even though isActionable passed.
                null -> throw IllegalStateException("No launch action")
            }
        }

        @JvmStatic
        fun buildActivityShortcut(
            context: Context,
            entry: SettingsEntry
        ): ShortcutInfoCompat {
            // Unlike launch, a non-actionable entry fails with IllegalArgumentException.
            require(entry.isActionable)

            // Yields a component only for ActivityRef actions; any other action type ends in
            // error().
            fun requireActionableActivity(entry: SettingsEntry): ComponentName {
                (entry.action as? ActivityRef)?.run {
                    return ComponentName(packageName, className)
                }
                error("Not an Activity")
            }

            val comp = requireActionableActivity(entry)
            val label = entry.title
            // Example: subtitle "Wi-Fi" and title "Network" give long label "Wi-Fi · Network"; a
            // null or blank subtitle gives "Network · Network".
            val shortLabel = entry.subtitle?.takeIf { it.isNotBlank() } ?: label
            val drawable = context.packageManager.getActivityIcon(comp)
            val icon = UiHelpers.drawableToIcon(context, drawable)
            // The id depends only on the component, so rebuilding for the same activity gives the
            // same id.
            return ShortcutInfoCompat.Builder(context, "activity:${comp.flattenToString()}")
                .setShortLabel(shortLabel)
                .setLongLabel("$shortLabel \u00b7 $label")
                .setIcon(icon)
                .setIntent(Intent("android.intent.action.MAIN").setComponent(comp).addFlags(268435456))
                .build()
        }

        @JvmStatic
        fun buildCommandShortcut(context: Context, cmd: RemoteCmd): ShortcutInfoCompat {
            // Only target, connLabel, workdir and command feed the hash, so commands differing
            // only in label or flags share an id; a negative hash gives ids like "cmd_-42".
            val id = "cmd_" + "${cmd.target}|${cmd.connLabel}|${cmd.workdir}|${cmd.command}".hashCode()
            // An empty label falls back to the first 24 characters of the command.
            val label = if (cmd.label.isEmpty()) cmd.command.take(24) else cmd.label
            val icon = UiHelpers.resourceIcon(context, 2131165397)
            val intent = Intent(context, RunCommandActivity::class.java)
            intent.action = "android.intent.action.VIEW"
            intent.flags = 335544320
            val prefs = context.getSharedPreferences("twig_cmds", 0)
            val saved = SavedCmds.load(context)
            // Reuses the key of a stored entry whose cmd equals this one, so no new record is
            // written.
            val existing = saved.entries.firstOrNull { it.value.cmd == cmd }
            val key: String
            if (existing != null) {
                key = existing.key
            } else {
                // The sequence counter lives in the same preferences and orders entries for
                // eviction.
                val seq = prefs.getLong("_seq", 0L) + 1L
                val editor = prefs.edit().putLong("_seq", seq)
                // keep at most 100 saved commands, dropping the oldest
                if (saved.size >= 100) {
                    // With 100 saved entries, take(1) drops the lowest seq; with 105 it drops 6,
                    // so 99 remain before the new one is added.
                    for (entry in saved.entries.sortedBy { it.value.seq }.take(saved.size - 99)) {
                        editor.remove(entry.key)
                    }
                }
                val bytes = ByteArray(16)
                SecureRandom().nextBytes(bytes)
                // 16 bytes give a 32-character lowercase hex key.
                key = bytes.joinToString("") { "%02x".format(it) }
                val json = JSONObject().put("seq", seq)
                val cmdJson = JSONObject()
                cmdJson.put("conn", cmd.connLabel)
                cmdJson.put("workdir", cmd.workdir)
                cmdJson.put("command", cmd.command)
                cmdJson.put("terminal", cmd.inTerminal)
                cmdJson.put("login", cmd.loginShell)
                cmdJson.put("label", cmd.label)
                cmdJson.put("target", cmd.target)
                // Evictions, the new "_seq" and the new entry go in one edit, applied
                // asynchronously.
                editor.putString(key, json.put("cmd", cmdJson).toString()).apply()
            }
            intent.putExtra("cmd_id", key)
            return ShortcutInfoCompat.Builder(context, id)
                .setShortLabel(label)
                .setIcon(icon)
                .setIntent(intent)
                .build()
        }

        @JvmStatic
        fun openGitRepository(file: File): Repository? {
            val path = file.path
            // No git directory found means no repository.
            val paths = FileUtils.findGitDir(path, GitMarkers.PRIMARY, GitMarkers.SECONDARY) ?: return null
            val gitDir = paths.first as String
            // A git directory without a HEAD file is rejected.
            if (!File(gitDir, "HEAD").isFile) {
                return null
            }
            val commonDir = paths.second as String
            // When the git and common directories differ, lookups go through both, gitDir first.
            val store: ObjectStore = if (gitDir != commonDir) {
                LayeredStore(DirStore(File(gitDir)), DirStore(File(commonDir)))
            } else {
                DirStore(File(gitDir))
            }
            // The working tree store is the file passed in, not the found directory.
            return Repository(store, DirStore(file), false, paths)
        }

        @JvmStatic
        fun buildRunCommandScript(cmd: RemoteCmd, interactive: Boolean): String {
            require(cmd.isLocalAccess())
            val commandAsUser = when (cmd.target) {
                "root" -> 0
                "shizuku_root" -> 0
                "shizuku" -> 2000
                else -> null
            }
            // For target "shizuku" the guard is [ "$(id -u)" = 2000 ] || exit 1, so the script
            // exits with status 1 under any other uid.
            val guard = if (commandAsUser != null) {
                "[ \"\$(id -u)\" = $commandAsUser ] || exit 1\n"
            } else {
                ""
            }
            var commandText = cmd.command
            if (commandText.isBlank()) {
                // ":" keeps the braces block from being empty.
                commandText = ":"
            }
            val body = when {
                cmd.workdir.isNotEmpty() -> {
                    // Single quotes are escaped, so "/a b's" becomes '/a b'\''s'.
                    val q = cmd.workdir.replace("'", "'\\''", false)
                    val quotedWorkingDir = "'$q'"
                    "cd $quotedWorkingDir && {\n$commandText\n}"
                }
                else -> commandText
            }
            // Interactive scripts end by replacing the shell with an interactive sh.
            val tail = if (interactive) {
                "\nexec /system/bin/sh -i"
            } else {
                "\n"
            }
            return "$guard$body$tail"
        }
    }
}
