/*
 * One text watcher serves four fields, and kind decides how target and secondary are cast. Each
 * constructor call must therefore pair its kind with objects of the matching types, or the first
 * edit fails with a ClassCastException. Only afterTextChanged acts; the other two callbacks do
 * nothing. Kinds 0 and 1 store the text in a CompressOptions and update the dialog. Kind 2 records
 * the text under a file's URI. Every other kind drives a checkbox from an EditText's text.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.LinkedHashMap;

import app.fs2.XFile;
import app.databinding.ActivityBinding;

public final class FieldTextWatcher implements TextWatcher {
    public final int kind;
    public final Object target;
    public final Object secondary;

    public FieldTextWatcher(Object obj, int i, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.secondary = obj2;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.kind) {
            case 0:
                // String.valueOf turns a null Editable into the text "null" instead of failing.
                String valueOf = String.valueOf(editable);
                CompressOptions state = (CompressOptions) this.target;
                // A null target throws here, before any field is written.
                state.getClass();
                state.archiveName = valueOf;
                ((CompressDialog) this.secondary).refreshState();
                break;
            case 1:
                String valueOf2 = String.valueOf(editable);
                CompressOptions state2 = (CompressOptions) this.target;
                state2.getClass();
                state2.password = valueOf2;
                CompressDialog.applyVisibility((ActivityBinding) this.secondary, state2);
                break;
            // Repeated edits for one URI overwrite its entry and keep its first position in the
            // LinkedHashMap.
            case 2:
                ((LinkedHashMap) this.target).put(((XFile) this.secondary).getUri(), String.valueOf(editable));
                break;
            default:
                boolean blank = b3.j_2.P0(((EditText) this.target).getText().toString());
                boolean z = !blank;
                // When blank is true, the box is forced checked and disabled. Otherwise the user's
                // choice stays and the box is enabled again.
                if (blank) {
                    ((CheckBox) this.secondary).setChecked(true);
                }
                ((CheckBox) this.secondary).setEnabled(z);
                break;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.kind) {
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.kind) {
        }
    }

    private final void onFirstEvent(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void onSecondEvent(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void onThirdEvent(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void onFourthEvent(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void onFifthEvent(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void onSixthEvent(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void onSeventhEvent(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void onEighthEvent(int i, int i2, int i3, CharSequence charSequence) {
    }
}
