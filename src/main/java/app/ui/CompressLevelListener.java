package app.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import app.archive.ArchiveFormat;
import app.archive.CompressLevel;
import app.databinding.ActivityBinding;

/** Compression level picker handler: stores the chosen level and
 * updates the extension when the format's extension for the level
 * changes.
 */
public final class CompressLevelListener implements AdapterView.OnItemSelectedListener {
    public final CompressOptions holder;

    public final CompressDialog owner;

    public final ActivityBinding onChanged;

    public CompressLevelListener(CompressOptions holder, CompressDialog owner, ActivityBinding onChanged) {
        this.holder = holder;
        this.owner = owner;
        this.onChanged = onChanged;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        // Position i indexes EnumEntriesHolder.entries, so the picker items must be listed in the
        // same order.
        CompressLevel level = (CompressLevel) EnumEntriesHolder.entries.get(i);
        CompressOptions options = this.holder;
        // Remember the pre-change effective extension so the
        // update only runs when the value actually changes.
        String previous = ((ArchiveFormat) options.format).extensionFor((CompressLevel) options.level);
        T2.i.e("<set-?>", level);
        // The level is stored before the check below, which reads the new extension from
        // options.level.
        options.level = level;
        SharedPreferences sp = this.owner.requireContext().getSharedPreferences("twig_prefs", 0);
        // The level is saved on every selection, even when it does not change; apply() writes in
        // the background.
        sp.edit().putString("compress_level", level.name()).apply();
        if (!T2.i.a(((ArchiveFormat) options.format).extensionFor((CompressLevel) options.level), previous)) {
            CompressDialog.appendExtension(this.onChanged, options);
        }
    }

    /**
     * The current level stays as it is.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
