/*
 * Click handler with two behaviours picked by kind, sharing its generic fields. Kind 0 is a
 * BrowserFragment action that either starts a picker for a target, or shows a message and launches
 * RenameDialogTask. Any other kind records a checkbox's key in a shared set, reorders a shared
 * list so checked entries come first, then calls back.
 */
package app.media;

import app.ui.BrowserFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.lifecycle.LifecycleOwnerKt;
import app.dialog.SavedConnection;
import coroutines.CoroutineLauncher;
import collect.CollectionUtils;
import runtime.Intrinsics;

import java.util.ArrayList;
import java.util.HashSet;

public final class OptionClickListener implements View.OnClickListener {
    /**
     * For kind 0, owner, input, list and extra must hold the types cast in that branch, or onClick
     * throws ClassCastException.
     */
    public final int kind;
    public final Object extra;
    public final Object input;
    public final Object list;
    public final Object owner;
    public final String value;

    public OptionClickListener(Object owner, Object input, String value, Object list, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.input = input;
        this.value = value;
        this.list = list;
        this.extra = extra;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        switch (i) {
            case 0:
                BrowserFragment fragment = (BrowserFragment) this.owner;
                Intrinsics.checkNotNullParameter("this$0", fragment);
                EditText fieldInput = (EditText) this.input;
                EditText textInput = (EditText) this.list;
                SavedConnection conn = (SavedConnection) this.extra;
                Intrinsics.checkNotNullParameter("$conn", conn);
                // searchField is set on both paths below.
                fragment.searchField = fieldInput;
                String target = this.value;
                // With a target, the picker gets the target, the text of the second field and the
                // connection's key. Without one, a message is shown and RenameDialogTask runs in
                // the view lifecycle scope, so it is cancelled when the fragment's view is
                // destroyed.
                if (target != null) {
                    fragment.startPicker(target, textInput.getText().toString(), conn.getKey());
                    return;
                }
                String message = fragment.getString(2131624282);
                Intrinsics.checkNotNullExpressionValue("getString(...)", message);
                fragment.showToast(message);
                CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(fragment.getViewLifecycleOwner()), null, new RenameDialogTask(fragment, textInput, conn, null), 3);
                return;
            default:
                CheckBox checkBox = (CheckBox) this.owner;
                HashSet checked = (HashSet) this.input;
                String key = this.value;
                ArrayList entries = (ArrayList) this.list;
                UiActionLambda onChanged = (UiActionLambda) this.extra;
                // The set is updated before sorting, so the entry just toggled moves right away.
                if (checkBox.isChecked()) {
                    checked.add(key);
                } else {
                    checked.remove(key);
                }
                // Checked entries first, then the rest, each in their original order.
                ArrayList selected = new ArrayList();
                for (Object next : entries) {
                    if (checked.contains((String) next)) {
                        selected.add(next);
                    }
                }
                ArrayList others = new ArrayList();
                for (Object next : entries) {
                    if (!checked.contains((String) next)) {
                        others.add(next);
                    }
                }
                // The list is refilled in place, so anyone holding it sees the new order: [a, b,
                // c] with only c checked becomes [c, a, b].
                entries.clear();
                entries.addAll(CollectionUtils.plus(selected, others));
                onChanged.invoke();
                return;
        }
    }
}
