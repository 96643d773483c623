/*
 * Reacts to edits in a TextViewerActivity, and mode picks the job. Mode 0 keeps the line count,
 * modified flag, title and preview in step with the text, and any other mode re-runs the match
 * search after each change. Only afterTextChanged does work; the other two callbacks are empty for
 * every mode.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.dormeno.app.ui.TextViewerActivity;

public final class EditorTextWatcher implements TextWatcher {
    public final int mode;
    public final TextViewerActivity activity;

    public EditorTextWatcher(TextViewerActivity textViewerActivity, int mode) {
        this.mode = mode;
        this.activity = textViewerActivity;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        switch (this.mode) {
            case 0:
                TextViewerActivity textViewerActivity = this.activity;
                int stable = TextViewerActivity.stable;
                textViewerActivity.updateLineCount();
                // The line count is updated for every change, but the edit bookkeeping below runs
                // only while isEditing is true and suppressTextChange is false.
                if (!textViewerActivity.suppressTextChange && textViewerActivity.isEditing) {
                    textViewerActivity.renderSequence++;
                    // The title is rebuilt only on the first counted edit, the one that flips
                    // isModified; later edits leave it alone.
                    if (!textViewerActivity.isModified) {
                        textViewerActivity.isModified = true;
                        textViewerActivity.updateTitle();
                    }
                    if (textViewerActivity.previewEnabled) {
                        textViewerActivity.scheduleDelayedPreview();
                    }
                }
                break;

            default:
                TextViewerActivity textViewerActivity2 = this.activity;
                int stable2 = TextViewerActivity.stable;
                textViewerActivity2.findMatches(true);
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Empty for every mode, so nothing happens before a change is applied.
        switch (this.mode) {
        }
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (this.mode) {
        }
    }
}
