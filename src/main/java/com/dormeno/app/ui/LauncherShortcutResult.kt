package com.dormeno.app.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.content.pm.ShortcutInfoCompat
import com.dormeno.app.R
import java.util.UUID

/**
 * Result of the launcher's create-shortcut picker (the first commit's DispatchLambda case 10,
 * moved): stores the picked shortcut's intent in "twig_launcher_shortcuts" under a stable id and
 * returns a LauncherShortcutActivity shortcut with the app's launcher icon.
 */
class LauncherShortcutResult(@JvmField val captured: Any?) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = (p1 as ShortcutInfoCompat).let { shortcut ->
        val act = captured as CreateShortcutActivity
        val uri = shortcut.intent.toUri(Intent.URI_INTENT_SCHEME)
        val prefs = act.getSharedPreferences("twig_launcher_shortcuts", Context.MODE_PRIVATE)
        // Reuse the id of a stored shortcut with the same intent
        val shortcutId = prefs.all.entries.firstOrNull { it.value == uri }?.key ?: UUID.randomUUID().toString()
        // apply writes in the background, so a read straight after may still see the old
        // map.
        prefs.edit().putString(shortcutId, uri).apply()
        act.setResult(Activity.RESULT_OK, Intent().putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcut.shortLabel.toString()).putExtra(Intent.EXTRA_SHORTCUT_INTENT, Intent(act, LauncherShortcutActivity::class.java).setAction(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("shortcut_id", shortcutId)).putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(act, if (act.useRoundIcon()) R.mipmap.ic_launcher_round else R.mipmap.ic_launcher)))
        act.finish()
    }
}
