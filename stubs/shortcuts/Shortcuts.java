// Adapter: shortcuts.Shortcuts.push is androidx.core.content.pm.ShortcutManagerCompat.requestPinShortcut
// (no result callback); build hands the inlined ShortcutInfoCompat fields (ShortcutSpec) to the
// real ShortcutInfoCompat.Builder.
package shortcuts;

import android.content.Context;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

public final class Shortcuts {
    private Shortcuts() {
    }

    public static ShortcutInfoCompat build(ShortcutSpec spec) {
        ShortcutInfoCompat.Builder builder = new ShortcutInfoCompat.Builder(spec.context, spec.id)
                .setShortLabel(spec.label)
                .setIntents(spec.intents);
        if (spec.icon != null) {
            builder.setIcon(spec.icon);
        }
        return builder.build();
    }

    public static boolean push(Context context, ShortcutSpec spec) {
        return ShortcutManagerCompat.requestPinShortcut(context, build(spec), null);
    }
}
