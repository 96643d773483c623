/*
 * Text watcher with two behaviors chosen by kind, and it reacts only after the text has changed.
 * Kind 0 records the edited text per file URI for the row its holder is currently bound to. Any
 * other kind cancels the previous sync job and launches a new EditTextSyncJob for the edited
 * field.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.lifecycle.LifecycleCoroutineScope;

import coroutines.CoroutineLauncher;
import app.fs2.XFile;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.Pair;
import kotlinx.coroutines.Job;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

public final class TextChangeWatcher implements TextWatcher {
    public final int kind;
    /**
     * The three objects are typed per kind: for kind 0, a map, a list of pairs and the row holder;
     * otherwise, a job reference, a lifecycle scope and the edited field. A wrong pairing throws
     * ClassCastException at the first edit.
     */
    public final Serializable map;
    public final Object list;
    public final Object owner;

    public TextChangeWatcher(int kind, Serializable serializable, Object list, Object owner) {
        this.kind = kind;
        this.map = serializable;
        this.list = list;
        this.owner = owner;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable s) {
        switch (this.kind) {
            case 0:
                int rowIndex = ((InputRowHolder) this.owner).rowIndex;
                // The row index is read at each edit, so a reused holder writes under the URI of
                // the row it now shows, and a later edit to the same URI replaces the earlier
                // text.
                String uri = ((XFile) ((Pair) ((List) this.list).get(rowIndex)).getFirst()).getUri();
                String text = String.valueOf(s);
                ((LinkedHashMap) this.map).put(uri, text);
                return;
            default:
                ObjectRef callback = (ObjectRef) this.map;
                LifecycleCoroutineScope scope = (LifecycleCoroutineScope) this.list;
                EditText editText = (EditText) this.owner;
                // Restarts the delayed sync on every change.
                Job job = (Job) callback.element;
                if (job != null) {
                    job.cancel(null);
                }
                // The new job is kept in the shared reference, so each edit cancels the job
                // started by the one before it.
                callback.element = CoroutineLauncher.launch(scope, null, null, new EditTextSyncJob(150L, editText, null), 3);
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch (this.kind) {
            case 0:
            default:
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (this.kind) {
            case 0:
            default:
                return;
        }
    }
}
