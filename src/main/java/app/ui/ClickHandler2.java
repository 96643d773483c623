/*
 * Handles a click in one of two dialogs chosen by mode, casting the untyped fields to whatever
 * that mode needs. Mode 0 confirms a SQL query: invalid text marks the field with the parser's
 * message and leaves the dialog open. Valid text is saved to per-source history in shared
 * preferences when short enough, then handed to the view model before the dialog closes. Any other
 * mode toggles one checkbox item in a selection set, reorders the shared item list and runs a
 * refresh callback. Every throwable leaves onClick unchanged through sneakyThrow.
 */
package app.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import app.database.SqlStatementParser;
import app.fs2.XFile;
import app.util.wrapper.MultiWrapper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import androidx.appcompat.app.AlertDialog;

public final class ClickHandler2 implements View.OnClickListener {
    public final int mode;
    public final TextView view;
    /**
     * In mode 0 these hold the fragment, history wrapper, file node and dialog; otherwise they
     * hold the selection set, the clicked item, the item list and the refresh callback.
     */
    public final Object owner;
    public final Object value;
    public final Object target;
    public final Object completion;

    public ClickHandler2(TextView view, Object owner, Object value, Object target, Object completion, int mode) {
        this.mode = mode;
        this.view = view;
        this.owner = owner;
        this.value = value;
        this.target = target;
        this.completion = completion;
    }

    @Override
    public final void onClick(View clicked) {
        try {
            switch (mode) {
                case 0: {
                    EditText text = (EditText) view;
                    BrowserFragment fragment = (BrowserFragment) owner;
                    MultiWrapper history = (MultiWrapper) value;
                    FileNode node = (FileNode) target;
                    AlertDialog dialog = (AlertDialog) completion;
                    String sql = A.d_2.j(text);
                    try {
                        SqlStatementParser.parseStatement(fragment.requireContext(), sql);
                    } catch (IllegalArgumentException e) {
                        text.setError(e.getMessage());
                        return;
                    }
                    XFile file = node.file;
                    // Text longer than 16384 characters skips the history write, but it is still
                    // applied and the dialog still closes.
                    if (sql.length() <= 16384) {
                        // Put the new statements first, then the older ones for this source.
                        List statements = u.g_2.c0(sql);
                        Iterable previous = history.getSavedQueries(file);
                        ArrayList others = new ArrayList<>();
                        for (Object entry : previous) {
                            if (!T2.i.a((String) entry, sql)) {
                                others.add(entry);
                            }
                        }
                        ArrayList merged = F2.j_2.l1(statements, others);
                        JSONArray saved = history.loadHistory();
                        JSONArray updated = new JSONArray()
                                .put(new JSONObject().put("source", MultiWrapper.toKeyString(file))
                                .put("sql", new JSONArray(F2.j_2.s1(merged, 10))));
                        // The updated array begins with this source's record. Saved records that
                        // pass the source check are appended in stored order only while the array
                        // holds fewer than 32, so with 40 such records the new one and the first
                        // 31 are kept.
                        int length = saved.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject entry = saved.getJSONObject(i);
                            if (!T2.i.a(entry.optString("source"), MultiWrapper.toKeyString(file)) && updated.length() < 32) {
                                updated.put(entry);
                            }
                        }
                        ((SharedPreferences) history.target).edit().putString("history", updated.toString()).apply();
                    }
                    fragment.lastQueryKey = node.getKey();
                    fragment.getViewModel().setSqlQuery(node, sql);
                    dialog.dismiss();
                    return;
                }
                default: {
                    CompoundButton button = (CheckBox) view;
                    HashSet selected = (HashSet) owner;
                    String item = (String) value;
                    ArrayList items = (ArrayList) target;
                    kotlin.jvm.functions.Function0 adapter = (kotlin.jvm.functions.Function0) completion;
                    if (button.isChecked()) {
                        selected.add(item);
                    } else {
                        selected.remove(item);
                    }
                    // Reorder so that selected items come first.
                    ArrayList checked = new ArrayList<>();
                    for (Object entry : items) {
                        if (selected.contains((String) entry)) {
                            checked.add(entry);
                        }
                    }
                    ArrayList unchecked = new ArrayList<>();
                    for (Object entry : items) {
                        if (!selected.contains((String) entry)) {
                            unchecked.add(entry);
                        }
                    }
                    // The list is cleared and refilled in place, so any holder of this list sees
                    // the new order before the callback runs.
                    items.clear();
                    items.addAll(F2.j_2.l1(checked, unchecked));
                    adapter.invoke();
                    return;
                }
            }
        } catch (Throwable thrown) {
            // Checked exceptions such as JSONException from the history code leave unchanged
            // rather than wrapped.
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
