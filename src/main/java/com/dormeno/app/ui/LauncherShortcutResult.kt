package com.dormeno.app.ui

import android.app.Activity
import android.content.Intent
import androidx.core.content.pm.ShortcutInfoCompat
import com.dormeno.app.R

/**
 * Result of the launcher's create-shortcut picker: stores the picked shortcut's intent in
 * "twig_launcher_shortcuts" under a stable id and returns a LauncherShortcutActivity shortcut.
 */
class LauncherShortcutResult(val target: Any?) : (Any?) -> Any? {
    override fun invoke(b: Any?): Any? {
        val arg = b
            // A stored entry whose value equals this encoded intent keeps its id, so repeating a
            // shortcut adds no new preference entry. Otherwise a random id is stored. The launcher
            // shortcut carries only that id.
            run { val s = arg as ShortcutInfoCompat; val intent = s.intent; val a = target as CreateShortcutActivity; val prefs = a.getSharedPreferences("twig_launcher_shortcuts", 0); val encoded = intent.toUri(Intent.URI_INTENT_SCHEME); val id = prefs.all.entries.firstOrNull { it.value == encoded }?.key ?: java.util.UUID.randomUUID().toString(); prefs.edit().putString(id, encoded).apply(); val launch = Intent(a, LauncherShortcutActivity::class.java).setAction(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("shortcut_id", id); a.setResult(Activity.RESULT_OK, Intent().putExtra(Intent.EXTRA_SHORTCUT_NAME, s.shortLabel.toString()).putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch).putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(a, if (a.isPickingDirectory()) R.drawable.shortcut_picker else R.drawable.shortcut_launcher))); a.finish(); return Unit }
    }
}
