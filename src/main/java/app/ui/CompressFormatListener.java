/*
 * Handles a change in the archive format radio group. It maps the checked button to an
 * ArchiveFormat and stores it on the options object, then reloads the dialog's controller. Finally
 * it saves the choice to shared preferences and refreshes the dialog's visibility and file
 * extension for the new format.
 */
package app.ui;

import android.content.Context;
import android.widget.RadioGroup;

import app.archive.ArchiveFormat;

import app.databinding.ActivityBinding;

import T2.Intrinsics;

public final class CompressFormatListener implements RadioGroup.OnCheckedChangeListener {
    public final CompressOptions activity;
    public final CompressDialog fragment;
    public final ActivityBinding callback;

    public CompressFormatListener(CompressOptions compressOptions, CompressDialog compressDialog, ActivityBinding activityBinding) {
        this.activity = compressOptions;
        this.fragment = compressDialog;
        this.callback = activityBinding;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        CompressDialog compressDialog = this.fragment;
        Intrinsics.checkNotNullParameter("this$0", compressDialog);
        ActivityBinding activityBinding = this.callback;
        Intrinsics.checkNotNullParameter("<anonymous parameter 0>", radioGroup);
        // Two specific button IDs select 7z and tar.gz. Any other ID, including -1 when the group
        // is cleared, falls back to ZIP.
        this.activity.format = i == 2131231158 ? ArchiveFormat.SEVEN_Z : i == 2131231169 ? ArchiveFormat.TAR_GZ : ArchiveFormat.ZIP;
        compressDialog.getController().load();
        Context requireContext = compressDialog.requireContext();
        ArchiveFormat format = (ArchiveFormat) this.activity.format;
        Intrinsics.checkNotNullParameter("format", format);
        // The format is stored by its enum name, for example "TAR_GZ", under "compress_format" in
        // "twig_prefs". apply writes it asynchronously.
        requireContext.getSharedPreferences("twig_prefs", 0).edit().putString("compress_format", format.name()).apply();
        // Both helpers read the options object, so they must run after the new format has been
        // stored on it.
        CompressDialog.applyVisibility(activityBinding, this.activity);
        CompressDialog.appendExtension(activityBinding, this.activity);
    }
}
