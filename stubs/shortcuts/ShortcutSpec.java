// Adapter: shortcuts.ShortcutSpec is the inlined field set of androidx.core.content.pm.ShortcutInfoCompat
// (the fields ShortcutInfoCompat.Builder fills); Shortcuts.build makes the real ShortcutInfoCompat from it.
package shortcuts;

import android.content.Context;
import android.content.Intent;

import androidx.core.graphics.drawable.IconCompat;

public final class ShortcutSpec {
    public Context context;
    public String id;
    public CharSequence label;
    public IconCompat icon;
    public Intent[] intents;
}
