/*
 * Handles a dialog button click by switching on kind and casting owner and data to what that kind
 * needs. It can rewrite the saved history without one file's entries, or merge checked default
 * labels into the lines of an edit field. It can also reload a text viewer in another charset,
 * confirming first when there are unsaved edits, or pass a chosen conflict policy and checkbox
 * state to a resolver. A kind with no case does nothing.
 */
package app.dialog;

import app.database.SqliteCondition;
import app.database.SqliteOperator;
import app.fs2.ConflictPolicy;
import app.fs2.XFile;
import app.ui.BrowserFragment;
import app.ui.BrowserViewModel;
import app.ui.CompareListStore;
import app.ui.DefaultLabels;
import app.ui.FileNode;
import app.ui.RunActionListener;
import app.util.wrapper.MultiWrapper;

import android.app.Application;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.dormeno.app.ui.TextViewerActivity;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.xfile.ConflictResolver;

/**
 * Kinds of DialogClickListener that nothing in this program creates with app.dialog.DialogClickListener
 * (7: query history removal, 4: default labels, 12: text viewer charset,
 * 13: conflict policy). Moved out of DialogClickListener unchanged.
 */
final class DialogClickListenerDetached implements DialogInterface.OnClickListener {
    public final int kind;
    /**
     * The types of owner and data depend on kind, so a mismatch only fails with ClassCastException
     * when the button is clicked.
     */
    public final Object owner;
    public final Object data;

    DialogClickListenerDetached(Object owner, int kind, Object data) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 7:
                {
                    MultiWrapper wrapper = (MultiWrapper) owner;
                    FileNode node = (FileNode) data;
                    XFile file = node.file;
                    try {
                        JSONArray history = wrapper.loadHistory();
                        JSONArray filtered = new JSONArray();
                        for (int i = 0; i < history.length(); ++i) {
                            JSONObject entry = history.getJSONObject(i);
                            if (T2.i.a(entry.optString("source"), MultiWrapper.toKeyString(file))) {
                                // Nulling the entry keeps it out of filtered; every other entry is
                                // copied in its original order.
                                entry = null;
                            }
                            if (entry != null) {
                                filtered.put(entry);
                            }
                        }
                        ((SharedPreferences) wrapper.prefs).edit().putString("history", filtered.toString()).apply();
                    } catch (JSONException e) {
                        // A JSONException leaves the stored history untouched, because the write
                        // only happens after the whole loop succeeds.
                        throw rethrow(e);
                    }
                }
                break;
            case 4:
                {
                    EditText editText = (EditText) owner;
                    boolean[] checked = (boolean[]) data;
                    List<String> lines = new ArrayList<>();
                    Iterator<String> iterator = ((Iterable<String>) b3.j_2.T0(editText.getText().toString())).iterator();
                    while (iterator.hasNext()) {
                        String trimmed = b3.j_2.q1(iterator.next()).toString();
                        // Lines that are empty at this point are dropped, so blank lines in the
                        // field vanish from the result.
                        if (trimmed.length() > 0) lines.add(trimmed);
                    }

                    ArrayList items = F2.j_2.w1(lines);
                    int index = 0;
                    // checked runs in parallel with DefaultLabels.items by index, so it needs at
                    // least as many slots as there are items. A checked label already in the field
                    // is not added twice, and unchecked labels are never removed.
                    for (Object label : DefaultLabels.items) {
                        String item = (String) label;
                        if (checked[index] && !items.contains(item)) items.add(item);
                        index++;
                    }
                    editText.setText(F2.j_2.h1(items, "\n", null, null, null, 62));
                }
                break;
            case 12:
                {
                    List charsets = (List) owner;
                    TextViewerActivity activity = (TextViewerActivity) data;
                    // The chooser is dismissed first, so any confirm dialog below opens on its
                    // own.
                    dialog.dismiss();
                    // Row 0 means no fixed charset (null); later rows are offset by one, so which
                    // 3 picks charsets.get(2).
                    Charset selected = (which == 0) ? null : Charset.forName((String) charsets.get(which - 1));
                    if (!T2.i.a(selected, activity.detectedCharset)) {
                        // The reload action carries the selected charset and runs either at once
                        // or from the confirm dialog's positive button.
                        PendingAction reload = new PendingAction(activity, 26, selected);
                        if (activity.modified) {
                            com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(activity);
                            builder.setTitle(2131625166);
                            builder.setMessage(2131625164);
                            builder.setPositiveButton(2131625165, new RunActionListener(16, reload));
                            builder.setNegativeButton(17039360, null);
                            builder.show();
                        } else {
                            reload.a();
                        }
                    }
                }
                break;
            case 13:
                {
                    A.b_2 binding = (A.b_2) owner;
                    ConflictResolver resolver = (ConflictResolver) data;
                    int checkedId = ((RadioGroup) binding.Z).getCheckedRadioButtonId();
                    // Two radio ids map to SKIP and RENAME. Any other id gives OVERWRITE,
                    // including -1 when nothing is checked. The checkbox state is passed
                    // alongside.
                    resolver.resolve(checkedId == 2131231168 ? ConflictPolicy.SKIP
                                    : checkedId == 2131231166 ? ConflictPolicy.RENAME : ConflictPolicy.OVERWRITE,
                            ((CheckBox) binding.Y_3).isChecked());
                }
                break;
        }
    }

    // Rethrows a checked exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the checked exception escapes unwrapped. The
        // RuntimeException return type lets callers write throw rethrow(e) to end a branch.
        throw (T) thrown;
    }
}
