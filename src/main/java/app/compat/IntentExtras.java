package app.compat;

import android.content.Intent;

/**
 * API 33+ typed extra reads, kept apart so older releases never load the typed call.
 */
public final class IntentExtras {
    private IntentExtras() {
    }

    /** The Intent held under EXTRA_INTENT, read with the typed getParcelableExtra. */
    public static Object getParcelable(Intent intent) {
        return intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    }
}
