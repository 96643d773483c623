package app.store

import android.content.Context
import app.dialog.RemoteCmd
import org.json.JSONObject

/**
 * One saved command of the "twig_cmds" preferences: its sequence number (older records have
 * lower ones) and the command.
 */
class SavedCommand(@JvmField val seq: Long, @JvmField val cmd: RemoteCmd)

/**
 * The saved commands behind command shortcuts, in the "twig_cmds" preferences: each key holds
 * {"seq":n,"cmd":{conn,workdir,command,terminal,login,label,target}}, and "_seq" the last
 * sequence number given out.
 */
object CommandStore {
    /**
     * Every readable record by key. Records without a target are ssh commands when they name a
     * connection, else local ones.
     */
    @JvmStatic
    fun load(context: Context): LinkedHashMap<String, SavedCommand> {
        val prefs = context.getSharedPreferences("twig_cmds", 0)
        val result = LinkedHashMap<String, SavedCommand>()
        for ((key, value) in prefs.all) {
            if (key == "_seq" || value !is String) {
                continue
            }
            val record = runCatching {
                val json = JSONObject(value)
                val c = json.getJSONObject("cmd")
                val conn = c.optString("conn")
                val cmd = RemoteCmd(
                    conn,
                    c.optString("workdir"),
                    c.optString("command"),
                    c.optBoolean("terminal", true),
                    c.optBoolean("login", false),
                    c.optString("label"),
                    c.optString("target", if (conn.isEmpty()) "local" else "ssh")
                )
                SavedCommand(json.optLong("seq"), cmd)
            }.getOrNull() ?: continue
            result[key] = record
        }
        return result
    }
}
