package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.dialog.ActivityRef;
import app.dialog.SettingsEntry;

/**
 * Long click on an activity row of an app's info card (InfoCardHolder.bindGroup): kind 0 copies
 * the activity's component name ("package/class") so it can be used elsewhere.
 */
public final class EntryLongClickListener implements View.OnLongClickListener {
    public final Context context;
    public final int kind;
    public final SettingsEntry entry;

    public EntryLongClickListener(Context context, int kind, SettingsEntry entry) {
        this.context = context;
        this.kind = kind;
        this.entry = entry;
    }

    @Override
    public boolean onLongClick(View view) {
        if (!(entry.action instanceof ActivityRef)) {
            return false;
        }
        ActivityRef ref = (ActivityRef) entry.action;
        String component = ref.packageName + "/" + ref.className;
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(entry.title, component));
            Toast.makeText(context, component, Toast.LENGTH_SHORT).show();
        }
        return true;
    }
}
