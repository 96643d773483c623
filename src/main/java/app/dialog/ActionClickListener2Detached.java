/*
 * Hands a storage update to FileStorage when a dialog button is clicked. The switch has only a
 * default branch, so every mode takes the same path. That path casts the four captured objects to
 * a FileStorage, an entries list, a coroutine scope and another list. It wraps them in a
 * StorageUpdate and posts it through FileStorage.post. onClick never reads the dialog or the
 * button index, so any button posts the same update.
 */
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
 * app.dialog.ActionClickListener2 (default: storage update post). Moved out of
 * ActionClickListener2 unchanged.
 */
final class ActionClickListener2Detached implements DialogInterface.OnClickListener {

    /**
     * The arguments are stored as given with no type checks. A wrong object only fails later, with
     * ClassCastException, at the casts in onClick.
     */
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
                // The argument order differs from the field order: owner (the entries) comes
                // first, then payload (the scope), source (the storage) and extra (the list).
                StorageUpdate update = new StorageUpdate(entries, scope, storage, list);
                // The same storage instance is passed both as the post target and inside the
                // update.
                FileStorage.post(storage, update);
                return;
            }
        }
    }
}
