/*
 * Forwards text changes from a TextViewerActivity field to one of two handlers chosen by variant:
 * 0 tracks document edits, and any other value reruns the search. Only afterTextChanged acts; the
 * other two callbacks do nothing.
 */
package app.media;

import android.text.Editable;
import android.text.TextWatcher;

import com.dormeno.app.ui.TextViewerActivity;

public final class EditorTextWatcher implements TextWatcher {
    public final int variant;
    public final TextViewerActivity activity;

    public EditorTextWatcher(TextViewerActivity textViewerActivity, int i) {
        this.variant = i;
        this.activity = textViewerActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        TextViewerActivity textViewerActivity = this.activity;
        switch (this.variant) {
            case 0: {
                int defaultFlag = TextViewerActivity.defaultFlag;
                // The editor state refreshes on every change, including changes made while text
                // events are suppressed.
                textViewerActivity.refreshEditorState();
                // Count user edits and mark the document modified once
                if (!textViewerActivity.suppressTextEvents && textViewerActivity.editMode) {
                    textViewerActivity.editCount++;
                    // onDirtyChanged fires only on the transition from clean to dirty, while
                    // editCount grows on every counted edit.
                    if (!textViewerActivity.dirty) {
                        textViewerActivity.dirty = true;
                        textViewerActivity.onDirtyChanged();
                    }
                    if (textViewerActivity.autoSaveEnabled) {
                        // Autosave is rescheduled on each counted edit.
                        textViewerActivity.scheduleAutoSave();
                    }
                }
                break;
            }
            default: {
                int defaultFlag = TextViewerActivity.defaultFlag;
                // The search reruns with true on every change to this field.
                textViewerActivity.runSearch(true);
                break;
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.variant) {
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.variant) {
        }
    }
}
