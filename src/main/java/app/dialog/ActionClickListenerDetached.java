/*
 * A click listener whose action code picks the behaviour and decides how owner and payload are
 * cast, so each construction must pair an action with objects of the matching types. Codes 4 to 11
 * hand a tree row to TreeAdapter: 4 goes to onRowLongPress, 9 to toggleSubtree, and the rest to
 * onNodeClick. Code 13 moves the tree to a clicked breadcrumb through TreeViewModel, 14 toggles
 * every item of a multi-choice AlertDialog, and 18 runs two functions in order. Any other code
 * does nothing.
 */
package app.dialog;

import explorer.ActionRow;
import explorer.Breadcrumb;
import app.media.CheckedItemsListener;
import explorer.DetailsHost;
import explorer.DialogUtils;
import explorer.EntryRow;
import explorer.FileRow;
import explorer.FolderRow;
import explorer.FormFragment;
import explorer.FormatOptions;
import explorer.GroupRow;
import explorer.ItemRow;
import explorer.LabelRow;
import explorer.LinkRow;
import explorer.MoveTarget;
import explorer.TextInputListener;
import app.ui.TrackedItem;
import explorer.TreeAdapter;
import explorer.TreeFragment;
import explorer.TreeRow;
import explorer.TreeState;
import explorer.TreeViewModel;
import explorer.ValueRow;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.dormeno.app.MainActivity;
import com.dormeno.app.ui.CompareActivity;
import com.dormeno.app.ui.GitActivity;
import com.dormeno.app.ui.PickerActivity;
import com.dormeno.app.ui.PlaylistActivity;

import app.databinding.ActivityBinding;
import app.git.CommitInfo;
import model.FileEntry;
import app.share.PlaylistExportPanel;
import app.ui.PlaylistDrawer;
import app.database.SqliteOperator;
import app.text.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import androidx.appcompat.app.AlertDialog;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import app.actions.DispatchingLambda;


/** Cases of ActionClickListener that no caller of this program creates (moved out; kept out of the build). */
public final class ActionClickListenerDetached implements android.view.View.OnClickListener {
	public final int action;
	/**
	 * owner and payload are typed only by the case that action selects; a mismatched pair fails
	 * with ClassCastException at click time.
	 */
	public final Object owner;
	public final Object payload;

	/** Runs the given function, then the callback. */
	public ActionClickListenerDetached(kotlin.jvm.functions.Function0 action, DispatchingLambda callback) {
		// Fixes the action at 18, so a click runs action first and callback second.
		this.action = 18;
		this.owner = (kotlin.jvm.internal.Lambda)action;
		this.payload = callback;
	}

	@Override
	public final void onClick(android.view.View it) {
		switch (action) {
			case 4: {
				TreeAdapter this1 = (TreeAdapter)owner;
				ActionRow row = (ActionRow)payload;

				this1.onRowLongPress.invoke(row);
				return;
			}
			case 5: {
				TreeAdapter this1 = (TreeAdapter)owner;
				EntryRow n = (EntryRow)payload;

				this1.onNodeClick.invoke(n);
				return;
			}
			case 6: {
				TreeAdapter this1 = (TreeAdapter)owner;
				GroupRow n = (GroupRow)payload;

				this1.onNodeClick.invoke(n);
				return;
			}
			case 7: {
				TreeAdapter this1 = (TreeAdapter)owner;
				ItemRow n = (ItemRow)payload;

				this1.onNodeClick.invoke(n);
				return;
			}
			case 8: {
				TreeAdapter this1 = (TreeAdapter)owner;
				LinkRow n = (LinkRow)payload;

				this1.onNodeClick.invoke(n);
				return;
			}
			case 9: {
				TreeAdapter this1 = (TreeAdapter)owner;
				FolderRow node = (FolderRow)payload;

				this1.toggleSubtree(node);
				return;
			}
			case 10: {
				TreeAdapter this1 = (TreeAdapter)owner;
				LabelRow n = (LabelRow)payload;

				this1.onNodeClick.invoke(n);
				return;
			}
			case 11: {
				TreeAdapter this1 = (TreeAdapter)owner;
				ValueRow n = (ValueRow)payload;

				this1.onNodeClick.invoke(n);
				return;
			}
			case 13: {
				TreeFragment this1 = (TreeFragment)owner;
				Breadcrumb n = (Breadcrumb)payload;

				DetailsHost cancellable = this1.getDetailsHost();
				if (cancellable != null) {
					cancellable.showDetails(this1);
				}
				
				// Set before any lookup, so it stays set even when the breadcrumb or its row is
				// not found.
				this1.awaitingLockPath = true;
				TreeViewModel this2 = this1.getTreeViewModel();
				String key = n.key;

				// position of the clicked breadcrumb
				int index = -1;
				// index stays -1 unless T2.i.a holds for some breadcrumb's key and the clicked
				// key; the first such position wins.
				int position = 0;
				Iterator breadcrumbs = ((List)this2.lastEvent).iterator();
				while (breadcrumbs.hasNext()) {
					if (T2.i.a(((Breadcrumb)breadcrumbs.next()).key, key)) {
						index = position;
						break;
					}
					position++;
				}
				
				// A key absent from lastEvent ends the click with only the details call and the
				// flag applied.
				if (index < 0) {
					return;
				}
				
				// After clearExpandedState, the key of each breadcrumb that F2.j_2.s1 yields for
				// the list and the index is added to expandedKeys.
				this2.clearExpandedState();
				Set expandedKeys = this2.expandedKeys;
				Iterator remaining = F2.j_2.s1((java.lang.Iterable)this2.lastEvent, index).iterator();
				while (remaining.hasNext()) {
					expandedKeys.add(((Breadcrumb)remaining.next()).key);
				}

				// The rows are rebuilt before the search so that it sees the new expanded set.
				this2.rebuildList();
				Iterator iterator2 = ((TreeState)((kotlinx.coroutines.flow.MutableStateFlow)this2.stateHolder2.value).getValue()).rows.iterator();
				Object match = null;
				while (iterator2.hasNext()) {
					Object row = iterator2.next();
					if (T2.i.a(((TreeRow)row).getKey(), key)) {
						match = row;
						break;
					}
				}

				TreeRow clickedRow = (TreeRow)match;
				if (clickedRow == null) {
					return;
				}
				
				// Directories are looked up first. A file entry is used only when its available
				// flag is set; otherwise the click ends here.
				FileEntry file = (FileEntry)this2.directoryByKey.get(key);
				if (file == null) {
					FileEntry candidate = (FileEntry)this2.filesByKey.get(key);
					FileEntry available = null;
					if (candidate != null && candidate.available) {
						available = candidate;
					}
					if (available == null) {
						return;
					}
					file = available;
				}
				
				this2.removeSubtree(key, false);
				// A file row whose key is not expanded goes to handleFileNode instead of becoming
				// the current node.
				if (!expandedKeys.contains(key) && clickedRow instanceof FileRow) {
					this2.handleFileNode((FileRow)clickedRow);
					return;
				}
				
				// Makes the key current: selection, current key and file, then expansion, a second
				// rebuild after expandNode, and finally registerFile.
				this2.updateSelection(key);
				this2.currentKey = key;
				this2.selectedFile = file;
				this2.expandNode(key);
				this2.rebuildList();
				this2.registerFile(file, key);
				return;
			}
			case 14: {
				boolean[] importer = (boolean[])owner;
				AlertDialog dialog = (AlertDialog)payload;

				// Trace: checks [true, false] give allChecked false and so newState true, which
				// checks every item and enables the button. [true, true] clears all and disables
				// it. An empty array leaves allChecked true, touches no item and disables the
				// button.
				boolean allChecked = true;
				int size = importer.length;
				
				for (int element = 0; element < size; element++) {
					if (!importer[element]) {
						allChecked = false;
						break;
					}
					
				}

				// toggles every item: checks all unless all are already checked
				boolean newState = !allChecked;
				Iterator iterator2 = new kotlin.ranges.IntRange(0, importer.length - 1).iterator();
				while (((kotlin.collections.IntIterator)iterator2).hasNext()) {
					int index = ((kotlin.collections.IntIterator)iterator2).nextInt();
					importer[index] = newState;
					// The array and the list view are updated together so they stay in step.
					dialog.mAlert.mListView.setItemChecked(index, newState);
				}

				// Button -1 is the positive button; it ends up enabled only when the toggle left
				// every item checked.
				dialog.getButton(-1).setEnabled(newState);
				return;
			}
			case 18: {
				kotlin.jvm.internal.Lambda layoutHelper = (kotlin.jvm.internal.Lambda)owner;
				DispatchingLambda onClick = (DispatchingLambda)payload;

				((kotlin.jvm.functions.Function0)layoutHelper).invoke();
				onClick.invoke();
				return;
			}
		}
	}

	public ActionClickListenerDetached(Object owner, int action, Object payload) {
		this.action = action;
		this.owner = owner;
		this.payload = payload;
	}
}
