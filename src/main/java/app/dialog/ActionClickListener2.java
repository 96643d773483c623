/*
 * Handles a click on one of several dialogs, picking the work by the mode fixed at construction.
 * Each case casts the four Object slots to the types its mode expects and reads the dialog's
 * inputs. It then hands the result to the activity, fragment, view model or shared preferences it
 * was built with. Modes 0 and 1 store a server connection or a compare pair, and modes 3, 4 and 5
 * act on a browser fragment's node or typed path. Mode 2 prepares a CSV export, while modes 6, 8
 * and 10 write ordering or visibility choices to "twig_prefs" and then run a refresh callback.
 */
package app.dialog;

import dialogs.ServerDialogBinding;
import app.util.HashUtils;
import app.fs2.XFile;
import app.ui.BrowserViewModel;
import app.ui.CompareOptions;
import app.ui.BrowserFragment;
import app.ui.OpenPathTask;
import app.ui.IxdetecNode;
import app.ui.SecurityDialogs;
import app.ui.SettingsPrefReader;
import app.ui.SettingsTextUpdater;
import app.ui.UriPathResolver;
import app.util2.AppUtils;
import app.database.LockedDatabase;
import app.ui.CsvExport;
import app.ui.FileNode;
import app.ui.MediaEntry;
import app.ui.SearchManager;
import app.ui.SqliteTableState;
import app.ui.TabStore;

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
 * One dialog click listener for several actions, chosen by mode. The four Object fields hold
 * different things per mode and are cast in each case, so a constructor's argument order must
 * match the casts of the mode it is built for. The default branch is in ActionClickListener2Detached.
 */
public final class ActionClickListener2 implements DialogInterface.OnClickListener {

    /**
     * Puts the activity in payload and the list in source, the slots read by the cases that cast
     * payload to MainActivity, such as 6 and 8.
     */
    public ActionClickListener2(MainActivity activity, ArrayList arrayList, Serializable serializable, Serializable serializable2, int i) {
        this.mode = i;
        this.payload = activity;
        this.source = arrayList;
        this.owner = serializable;
        this.extra = serializable2;
    }

    /**
     * Always builds mode 5, whose case reads the typed path from editText and opens it under
     * rootKey; base may be null, and the case then uses an empty base path.
     */
    public ActionClickListener2(EditText editText, BrowserFragment fragment, String rootKey, XFile base) {
        this.mode = 5;
        this.source = editText;
        this.owner = fragment;
        this.extra = rootKey;
        this.payload = base;
    }

    /**
     * Fills source, owner, payload and extra in argument order, which differs from the first
     * constructor, where the activity lands in payload.
     */
    public ActionClickListener2(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.mode = i;
        this.source = obj;
        this.owner = obj2;
        this.payload = obj3;
        this.extra = obj4;
    }

    public final int mode;
    /**
     * A slot holding the wrong type for its mode fails with ClassCastException only when the click
     * happens, not when the listener is built.
     */
    public final Object source;
    public final Object owner;
    public final Object payload;
    public final Object extra;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // There is no default case here, so a mode with no case, such as 7 or 9, makes the click
        // do nothing.
        switch (this.mode) {
            case 0: {
                int noFlags = MainActivity.noFlags;
                ServerDialogBinding form = (ServerDialogBinding) this.source;
                MainActivity mainActivity = (MainActivity) this.payload;
                Intrinsics.e("this$0", mainActivity);
                String str = (String) this.extra;
                Intrinsics.e("$type", str);
                String pathValue = b3.j_2.t1(HashUtils.textOf((EditText) form.urlField), '/');
                // If the URL check fails, nothing is saved and no message is shown.
                if (b3.r_2.B0(pathValue, "http", false)) {
                    String userValue = HashUtils.textOf((EditText) form.userField);
                    String labelValue = HashUtils.textOf((EditText) form.labelField);
                    SavedConnection connectionValue = (SavedConnection) this.owner;
                    // z holds only when an existing connection was passed and it passes the check
                    // on both host and user; then its token and user id carry over, otherwise both
                    // become empty strings, so changing host or user drops them.
                    boolean z = connectionValue != null && Intrinsics.a(connectionValue.host, pathValue) && Intrinsics.a(connectionValue.user, userValue);
                    // The password is read straight from its EditText, not through
                    // HashUtils.textOf like the other fields.
                    String sendingValue = ((EditText) form.passwordField).getText().toString();
                    String extraValue = HashUtils.textOf((EditText) form.apiKeyField);
                    // The old connection goes along with its replacement; it is null when the
                    // dialog adds a new one rather than editing.
                    mainActivity.saveConnection(connectionValue, new SavedConnection(str, pathValue, 0, null, userValue, sendingValue, null, labelValue, null, null, null, false, extraValue, z ? connectionValue.token : "", z ? connectionValue.userId : "", false, 1019724), "media");
                    return;
                }
                return;
            }
            case 1: {
                EditText editText = (EditText) this.source;
                CompareActivity compareActivity = (CompareActivity) this.owner;
                String label = editText.getText().toString();
                boolean blank = b3.j_2.P0(label);
                BackupConfig left = (BackupConfig) this.payload;
                BackupConfig right = (BackupConfig) this.extra;
                // When the label is blank, the pair is named from the two configs' labels, e.g. "A
                // ↔ B" for labels A and B.
                if (blank) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(left.label);
                    sb.append(" ↔ ");
                    sb.append(right.label);
                    label = sb.toString();
                }
                CompareOptions settings = compareActivity.getOptions();
                ServerConfig pair = new ServerConfig(label, left, right, settings);
                // Saved pairs are kept only when their key fails the check against the new pair's
                // key; the kept list and the new pair then go to saveCompareList, so a pair with
                // the same key is not stored twice.
                Iterable saved = AppUtils.loadCompareList(compareActivity);
                ArrayList kept = new ArrayList();
                for (Object obj : saved) {
                    ServerConfig existing = (ServerConfig) obj;
                    if (!Intrinsics.a(existing.getKey(), pair.getKey())) {
                        kept.add(obj);
                    }
                }
                AppUtils.saveCompareList(compareActivity, F2.j_2.m1(kept, pair));
                // The success toast follows the save call; nothing reports a failed save here.
                String string = compareActivity.getString(com.dormeno.app.R.string.save_success);
                Intrinsics.d("getString(...)", string);
                compareActivity.showToast(string);
                return;
            }
            case 4: {
                EditText editText3 = (EditText) this.source;
                Intrinsics.e("$pw", editText3);
                BrowserFragment fragment = (BrowserFragment) this.owner;
                Intrinsics.e("this$0", fragment);
                IxdetecNode ixdetecNode = (IxdetecNode) this.payload;
                Intrinsics.e("$node", ixdetecNode);
                CompoundButton checkBox = (CheckBox) this.extra;
                Intrinsics.e("$save", checkBox);
                String value = editText3.getText().toString();
                // An empty password does nothing; otherwise the save checkbox state is passed to
                // openRepository with the node and password.
                if (value.length() > 0) {
                    fragment.openRepository(ixdetecNode, value, checkBox.isChecked());
                }
                return;
            }
            case 5: {
                EditText editText4 = (EditText) this.source;
                BrowserFragment fragment = (BrowserFragment) this.owner;
                Intrinsics.e("this$0", fragment);
                String rootKey = (String) this.extra;
                Intrinsics.e("$rootKey", rootKey);
                String input = b3.j_2.q1(editText4.getText().toString()).toString();
                if (input.length() != 0) {
                    // A fragment still in selection mode is reset first, and awaitingLockPath is
                    // set before the open task starts.
                    if (fragment.selectionMode) {
                        fragment.resetState();
                    }
                    fragment.awaitingLockPath = true;
                    BrowserViewModel viewModel = fragment.getViewModel();
                    String path = b3.j_2.q1(input).toString();
                    XFile base = (XFile) this.payload;
                    // A null base gives an empty basePath, which is then used for the
                    // relative-path step below.
                    String basePath = base != null ? base.path : null;
                    if (basePath == null) {
                        basePath = "";
                    }
                    // An absolute path inside the current folder is made relative to it
                    if (b3.r_2.B0(basePath, "/", false) && !basePath.equals("/") && b3.r_2.B0(path, "/", false)) {
                        // When path equals basePath, relative stays empty; otherwise it becomes
                        // Y0's result or the whole path, depending on the second test.
                        String relative = "";
                        if (!path.equals(basePath)) {
                            if (b3.r_2.B0(path, basePath.concat("/"), false)) {
                                relative = b3.j_2.Y0(path, basePath.concat("/"));
                            } else {
                                relative = path;
                            }
                        }
                        path = relative;
                    }
                    // Both '/' and '\\' are passed as separators, and each resulting part is
                    // passed through q1 before filtering.
                    Iterable parts = b3.j_2.c1(path, new char[]{'/', '\\'}, 6);
                    ArrayList trimmedParts = new ArrayList(F2.l_2.N0(parts, 10));
                    for (String part : (Iterable<String>) parts) {
                        trimmedParts.add(b3.j_2.q1(part).toString());
                    }
                    // Parts that are empty or exactly "." are dropped, while ".." is kept and
                    // reaches OpenPathTask unchanged.
                    ArrayList segments = new ArrayList();
                    for (Object obj : trimmedParts) {
                        String segment = (String) obj;
                        if (segment.length() > 0 && !segment.equals(".")) {
                            segments.add(obj);
                        }
                    }
                    // OpenPathTask gets the view model, rootKey, the possibly null base and the
                    // segments, and is handed to c3.x_2.p rather than run in this method.
                    c3.x_2.p(androidx.lifecycle.U_2.g(viewModel), null, null, new OpenPathTask(viewModel, rootKey, base, segments, null), 3);
                }
                return;
            }
            case 6: {
                Context context = (MainActivity) this.payload;
                ArrayList items = (ArrayList) this.source;
                MainActivityTask refresher = (MainActivityTask) this.owner;
                Map[] visibility = (Map[]) this.extra;
                // The ids keep the order of items as shown in the dialog, then pass through
                // StorageLocations.selectLocations before being stored under "root_item_order"
                // with "," as separator argument.
                ArrayList ids = new ArrayList(F2.l_2.N0(items, 10));
                for (NavItem item : (ArrayList<NavItem>) items) {
                    ids.add(item.id);
                }
                context.getSharedPreferences("twig_prefs", 0).edit()
                        .putString("root_item_order", F2.j_2.h1(StorageLocations.selectLocations(ids), ",", null, null, CommandDefaults.logPrivate, 30)).apply();
                // visibility must hold at least two maps, one per column; item "music" in column 1
                // is saved under "root_item_1_music", each write with its own editor and apply.
                for (int column = 0; column < 2; column++) {
                    for (NavItem item : (ArrayList<NavItem>) items) {
                        String key = item.id;
                        boolean shown = (Boolean) F2.A_2.q0(visibility[column], key);
                        context.getSharedPreferences("twig_prefs", 0).edit()
                                .putBoolean("root_item_" + column + "_" + key, shown).apply();
                    }
                }
                // The refresher runs once all writes have been applied, and apply updates the
                // in-memory preferences at once.
                refresher.invoke();
                return;
            }
            case 8: {
                Context context = (MainActivity) this.payload;
                ArrayList items = (ArrayList) this.source;
                LinkedHashMap visibility = (LinkedHashMap) this.owner;
                MainActivityTask refresher = (MainActivityTask) this.extra;
                ArrayList ids = new ArrayList(F2.l_2.N0(items, 10));
                for (MenuItem2 item : (ArrayList<MenuItem2>) items) {
                    ids.add(item.itemId);
                }
                // Only entries whose value is true are copied, so visible holds the ids of checked
                // items.
                LinkedHashMap shownOnly = new LinkedHashMap();
                for (Map.Entry entry : (Set<Map.Entry>) visibility.entrySet()) {
                    if ((Boolean) entry.getValue()) {
                        shownOnly.put(entry.getKey(), entry.getValue());
                    }
                }
                Set visible = shownOnly.keySet();
                Intrinsics.e("visible", visible);
                // Flags are written for the items selectItems returns, each getting true or false
                // under "strip_item_<id>", all in one editor applied once.
                ArrayList ordered = MenuItemRegistry.selectItems(ids);
                SharedPreferences.Editor editor = context.getSharedPreferences("twig_prefs", 0).edit()
                        .putString("strip_item_order", F2.j_2.h1(ordered, ",", null, null, CommandDefaults.hexLowerAlt, 30));
                for (MenuItem2 item : (ArrayList<MenuItem2>) ordered) {
                    editor.putBoolean(HashUtils.concat("strip_item_", item.itemId), visible.contains(item.itemId));
                }
                editor.apply();
                refresher.invoke();
                return;
            }
            case 2: {
                ArrayList names = (ArrayList) this.source;
                BrowserFragment fragment = (BrowserFragment) this.owner;
                Intrinsics.e("this$0", fragment);
                MediaEntry node = (MediaEntry) this.payload;
                Intrinsics.e("$node", node);
                boolean[] checked = (boolean[]) this.extra;
                // names and checked are paired by position, so checked must be at least as long as
                // names.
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
                SearchManager treeModel = fragment.getViewModel().getTreeModel();
                // The store is looked up by the node's title; a missing store or no selected
                // column skips the export.
                TabStore store = treeModel.getEntries().get(node.getTitle());
                CsvExport export = null;
                // The export is built only when the store, its database, a matching table state
                // and the store's job all exist. If any is missing, the click does nothing.
                if (store != null && !set.isEmpty()) {
                    String sql = node.getEntry().execution;
                    LockedDatabase database = store.findState(sql);
                    Map tables = store.findEntries(node.getEntry().query, sql);
                    SqliteTableState state = tables != null ? (SqliteTableState) tables.get(node.getEntry().table.name) : null;
                    kotlinx.coroutines.Job rows = store.findSession(node.getEntry().query, sql);
                    if (database != null && rows != null && Intrinsics.a(state != null ? state.table : null, node.getEntry().table)) {
                        export = new CsvExport(treeModel, rows, database, node, set);
                    }
                }
                if (export != null) {
                    String title;
                    // A plain table is named after the table. The result of an SQL query gets a
                    // fixed string resource as the file title.
                    if (node.getEntry().execution == null) {
                        title = node.getEntry().table.name;
                    } else {
                        title = fragment.getString(2131625052);
                        Intrinsics.d("getString(...)", title);
                    }
                    String fileName = b3.j_2.o1(100, title).concat(".csv");
                    // createFile receives the file name together with the prepared export.
                    fragment.createFile(fileName, export);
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
                // A name empty after q1 does nothing; otherwise it becomes the fragment's
                // defaultName before setSearchQuery gets it along with extra as a String.
                if (newName.length() > 0) {
                    fragment.defaultName = newName;
                    fragment.getViewModel().setSearchQuery(fileNode, newName, (String) this.extra);
                }
                return;
            }
            case 10: {
                Context context = (Context) this.source;
                Intrinsics.e("$ctx", context);
                ArrayList charsets = (ArrayList) this.owner;
                SettingsTextUpdater updater = (SettingsTextUpdater) this.payload;
                HashSet chosen = (HashSet) this.extra;
                // Enabled charsets keep the order of the charsets list, not of the chosen set, and
                // only ones present in chosen are stored under "text_charsets".
                ArrayList enabled = new ArrayList();
                for (Object charset : charsets) {
                    if (chosen.contains((String) charset)) {
                        enabled.add(charset);
                    }
                }
                context.getSharedPreferences("twig_prefs", 0).edit().putString("text_charsets", F2.j_2.h1(enabled, ",", null, null, null, 62)).apply();
                ArrayList supported = CharsetDetector.supportedCharsets;
                // Runs after apply, which updates the in-memory preferences at once, so a later
                // read of "twig_prefs" sees the new list.
                CharsetDetector.loadCharsets(context);
                updater.invoke();
                return;
            }
        }
    }
}
