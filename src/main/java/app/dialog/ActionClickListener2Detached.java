package app.dialog;

import app.anim.FileStorage;
import app.util.HashUtils;
import app.database.LockedDatabase;
import app.fs2.XFile;
import app.ui.BrowserViewModel;
import app.ui.CompareSettings;
import app.ui.CsvExport;
import app.ui.SearchGroup;
import app.ui.ExportMethods;
import app.ui.BrowserFragment;
import app.ui.FileNode;
import app.ui.OpenPathTask;
import app.ui.IxdetecNode;
import app.ui.SecurityDialogs;
import app.ui.SettingsPrefReader;
import app.ui.SettingsTextUpdater;
import app.ui.SqliteTableState;
import app.ui.TableGroup;
import app.ui.TableNode;
import app.ui.TreeModel;
import app.ui.UriPathResolver;
import app.ui.CompareListStore;

import T2.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.dormeno.app.MainActivity;
import com.dormeno.app.ui.CompareActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Modes of ActionClickListener2 that nothing in this program creates with
 * app.dialog.ActionClickListener2 (default: storage update post, 2: CSV export of a table's
 * columns, 3: name submit). Moved out of ActionClickListener2 unchanged.
 */
final class ActionClickListener2Detached implements DialogInterface.OnClickListener {

    ActionClickListener2Detached(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.mode = i;
        this.source = obj;
        this.owner = obj2;
        this.payload = obj3;
        this.extra = obj4;
    }

    public final int mode;
    public final Object source;
    public final Object owner;
    public final Object payload;
    public final Object extra;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            default: {
                FileStorage storage = (FileStorage) this.source;
                List list = (List) this.extra;
                List entries = (List) this.owner;
                kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.payload;
                StorageUpdate update = new StorageUpdate(entries, scope, storage, list);
                FileStorage.post(storage, update);
                return;
            }
            case 2: {
                ArrayList names = (ArrayList) this.source;
                BrowserFragment fragment = (BrowserFragment) this.owner;
                Intrinsics.e("this$0", fragment);
                TableNode node = (TableNode) this.payload;
                Intrinsics.e("$node", node);
                // checked runs parallel to names, so it must be at least as long as names.
                boolean[] checked = (boolean[]) this.extra;
                ArrayList selected = new ArrayList();
                int index = 0;
                for (Object item : names) {
                    int next = index + 1;
                    if (index < 0) {
                        F2.k_2.M0();
                        throw null;
                    }
                    String name = (String) item;
                    if (checked[index]) {
                        selected.add(item);
                    }
                    index = next;
                }
                Set set = F2.j_2.y1(selected);
                TreeModel treeModel = fragment.getViewModel().getTreeModel();
                treeModel.getClass();
                TableGroup group = (TableGroup) treeModel.groups.get(node.getTitle());
                CsvExport export = null;
                // The export is built only when the group, its database, a matching table state
                // and a row source all exist. If any is missing, the click does nothing.
                if (group != null) {
                    LockedDatabase database = group.database(node.getEntry().source);
                    if (database != null) {
                        String schema = node.getEntry().schema;
                        SqliteTableState state;
                        if (node.getEntry().source == null) {
                            state = (SqliteTableState) group.tables.get(node.getEntry().table.name);
                        } else {
                            LinkedHashMap map = group.tablesIn(schema, node.getEntry().source);
                            if (map != null) {
                                state = (SqliteTableState) map.get(node.getEntry().table.name);
                            } else {
                                state = null;
                            }
                        }
                        if (Intrinsics.a(state != null ? state.table : null, node.getEntry().table)) {
                            // A plain table of an attached schema is only exported while that schema is the open one
                            boolean matches = true;
                            if (node.getEntry().source == null && schema != null) {
                                SearchGroup current = group.currentGroup;
                                if (!Intrinsics.a(current != null ? (String) current.codec : null, schema)) {
                                    matches = false;
                                } else {
                                    SearchGroup current2 = group.currentGroup;
                                    if (current2 != null) {
                                        String held = (String) current2.stateHolder;
                                        if (held != null && !held.equals(node.getEntry().table.name)) {
                                            matches = false;
                                        }
                                    }
                                }
                            }
                            if (matches) {
                                kotlinx.coroutines.Job rows = group.rowSource(schema, node.getEntry().source);
                                if (rows != null) {
                                    export = new CsvExport(treeModel, rows, database, node, set, schema, null);
                                }
                            }
                        }
                    }
                }
                if (export != null) {
                    String title;
                    // A plain table is named after the table. Otherwise a fixed string resource is
                    // used as the file title.
                    if (node.getEntry().source == null) {
                        title = node.getEntry().table.name;
                    } else {
                        title = fragment.getString(2131625052);
                        Intrinsics.d("getString(...)", title);
                    }
                    String fileName = b3.j_2.o1(100, title).concat(".csv");
                    ExportMethods callback = new ExportMethods(fragment, 2);
                    fragment.permissionHelper.createFile(fileName, null, export, callback);
                }
                return;
            }
            case 3: {
                EditText editText2 = (EditText) this.source;
                BrowserFragment fragment = (BrowserFragment) this.owner;
                Intrinsics.e("this$0", fragment);
                FileNode fileNode = (FileNode) this.payload;
                Intrinsics.e("$node", fileNode);
                String newName = b3.j_2.q1(editText2.getText().toString()).toString();
                // An empty name is ignored, and the remembered default name is left unchanged.
                if (newName.length() > 0) {
                    fragment.defaultName = newName;
                    fragment.getViewModel().submitName(fileNode, newName, (String) this.extra);
                }
                return;
            }
        }
    }
}
