/*
 * Dispatches clicks for several unrelated screens through one listener class: the int selector
 * chosen at construction picks a branch, and the three Object slots hold that branch's captured
 * values, cast to the types the branch expects. The branches handle a compare-list row tap that
 * toggles a flag or opens or diffs files, and opening a tree node in a pane. They also reset
 * checklist selections to their defaults from StorageLocations or MenuItemRegistry, pick a search
 * provider, submit a URL, and expand or collapse an advanced section. Callers must put objects in
 * the slot order each branch casts, or onClick throws ClassCastException.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.actions.CollectionUtils2;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import androidx.appcompat.app.AlertDialog;
import app.core.Result;
import kotlin.Unit;
import app.dialog.DialogClickListener;
import app.dialog.FileIntents;
import app.dialog.Group;
import app.dialog.GroupKind;
import app.dialog.MenuItem2;
import app.dialog.MenuItemRegistry;
import app.dialog.NavItem;
import app.dialog.SearchProvider;
import app.dialog.SearchProviders;
import app.dialog.SettingsEntry;
import app.dialog.StorageLocations;
import app.fs2.XFile;
import app.results.ResultKt;
import app.runtime.Intrinsics;
import app.shortcut.LaunchUtils;
import app.util.SiteUtils;

import com.dormeno.app.R;
import com.dormeno.app.ui.CompareActivity;
import com.dormeno.app.ui.WebsiteActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ActionClickListener3 implements View.OnClickListener {
    /**
     * Branch selector read on every click; values 0, 1, 3, 5, 6, 7 and 8 have their own branches,
     * and any other value, including 2 and 4, runs the default expand/collapse branch.
     */
    public final int switching_field;
    /**
     * First captured value; its type depends on the selector, e.g. CompareActivity for 0,
     * PaneAdapter for 1 and 3, an ArrayList for 5 and 6, a Context for 7, an EditText for 8.
     */
    public final Object transform_field;
    public final Object transform_field2;
    public final Object transform_field3;

    /**
     * The int selector is the last parameter, while the three objects are stored into
     * transform_field, transform_field2 and transform_field3 in argument order.
     */
    public ActionClickListener3(Object obj, Object obj2, Object obj3, int i) {
        this.switching_field = i;
        this.transform_field = obj;
        this.transform_field2 = obj2;
        this.transform_field3 = obj3;
    }

    @Override
    public final void onClick(View view) {
        switch (this.switching_field) {
            case 0: {
                CompareActivity compareActivity = (CompareActivity) this.transform_field;
                CompareEntry compareRow = (CompareEntry) this.transform_field2;
                CompareAdapter compareViewHolder = (CompareAdapter) this.transform_field3;
                Intrinsics.checkParamNotNull("this$1", compareViewHolder);
                // The adapter's mode selects the pane; it is applied before the row is handled, so
                // launchDiff receives the same index.
                int index = compareViewHolder.mode;
                compareActivity.setPane(index);
                // Enabled rows only flip their dirty flag and redraw the list; no file is opened
                // for them.
                if (compareRow.enabled) {
                    compareRow.dirty ^= true;
                    compareActivity.refreshList();
                } else {
                    XFile left = compareRow.current;
                    XFile right = compareRow.previous;
                    // With both sides present a diff is launched; otherwise the one side that
                    // exists is opened, with current preferred over previous, and a row with
                    // neither does nothing.
                    if (left != null && right != null) {
                        compareActivity.launchDiff(compareRow, left, right, index);
                    } else {
                        if (left == null) {
                            left = right;
                        }
                        if (left != null) {
                            FileIntents.open(compareActivity, left, false);
                        }
                    }
                }
                return;
            }
            case 1: {
                PaneAdapter fileAdapter = (PaneAdapter) this.transform_field;
                Intrinsics.checkParamNotNull("this$0", fileAdapter);
                TreeItem fileTreeItem = (TreeItem) this.transform_field2;
                Intrinsics.checkParamNotNull("$node", fileTreeItem);
                // The node arrives as a TreeItem and is cast down to FileNode, so any other kind
                // of tree item throws ClassCastException here.
                FileNode fileNode = (FileNode) fileTreeItem;
                Context context = (Context) this.transform_field3;
                Intrinsics.checkNotNull(context);
                PaneAdapter.openNode(fileAdapter, fileNode, context);
                return;
            }
            // Same as case 1, except the node is already captured as a FileNode.
            case 3: {
                PaneAdapter fileAdapter = (PaneAdapter) this.transform_field;
                Intrinsics.checkParamNotNull("this$0", fileAdapter);
                FileNode fileNode = (FileNode) this.transform_field2;
                Intrinsics.checkParamNotNull("$node", fileNode);
                Context context = (Context) this.transform_field3;
                Intrinsics.checkNotNull(context);
                PaneAdapter.openNode(fileAdapter, fileNode, context);
                return;
            }
            case 5: {
                ArrayList arrayList = (ArrayList) this.transform_field;
                Map[] mapArr = (Map[]) this.transform_field2;
                CheckItemAdapter checkItemAdapter = (CheckItemAdapter) this.transform_field3;
                // The shared list is refilled from StorageLocations.locations before the maps are
                // rebuilt, so the loop below reads the new contents.
                arrayList.clear();
                arrayList.addAll(StorageLocations.locations);
                // Exactly two maps are reset, so mapArr needs at least two entries; each ends with
                // every location id mapped to TRUE, e.g. three locations leave both maps with
                // three true entries.
                for (int i = 0; i < 2; i++) {
                    Map map = mapArr[i];
                    map.clear();
                    for (NavItem navItem : (ArrayList<NavItem>) arrayList) {
                        map.put(navItem.id, Boolean.TRUE);
                    }
                }
                checkItemAdapter.notifyDataSetChanged();
                return;
            }
            case 6: {
                ArrayList arrayList2 = (ArrayList) this.transform_field;
                LinkedHashMap linkedHashMap = (LinkedHashMap) this.transform_field2;
                CheckItemAdapter checkItemAdapter2 = (CheckItemAdapter) this.transform_field3;
                arrayList2.clear();
                arrayList2.addAll(MenuItemRegistry.items);
                // Each item's visibility is reset to its visibleByDefault value; the LinkedHashMap
                // keeps registry order, and a repeated itemId keeps the later value.
                linkedHashMap.clear();
                for (MenuItem2 menuItem2 : (ArrayList<MenuItem2>) arrayList2) {
                    linkedHashMap.put(menuItem2.itemId, menuItem2.visibleByDefault);
                }
                checkItemAdapter2.notifyDataSetChanged();
                return;
            }
            case 7: {
                Context context = (Context) this.transform_field;
                EditText editText = (EditText) this.transform_field2;
                EditText editText2 = (EditText) this.transform_field3;
                MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(context);
                alertDialogBuilder.setTitle(R.string.search_provider);
                Iterable iterable = SearchProviders.PROVIDERS;
                // Capacity comes from CollectionUtils2.sizeOrDefault with 10 as its second
                // argument; it is only a hint, since the list grows as names are added.
                ArrayList arrayList3 = new ArrayList(CollectionUtils2.sizeOrDefault(iterable, 10));
                for (SearchProvider searchProvider : (Iterable<SearchProvider>) iterable) {
                    arrayList3.add(searchProvider.name);
                }
                // Names are listed in PROVIDERS order, so a tapped index matches the provider's
                // position; the DialogClickListener, with selector 14, receives both edit texts.
                alertDialogBuilder.setItems((CharSequence[]) arrayList3.toArray(new String[0]), new DialogClickListener(editText, 14, editText2));
                alertDialogBuilder.show();
                return;
            }
            case 8: {
                EditText editText = (EditText) this.transform_field;
                WebsiteActivity websiteActivity = (WebsiteActivity) this.transform_field2;
                Intrinsics.checkParamNotNull("this$0", websiteActivity);
                AlertDialog dialog2 = (AlertDialog) this.transform_field3;
                // A null from parseHttpUrl marks invalid input: the dialog stays open and the
                // field shows an error; only a parsed URL starts an activity and dismisses the
                // dialog.
                String httpUrl = SiteUtils.parseHttpUrl(editText.getText().toString());
                if (httpUrl != null) {
                    // Search mode decides whether the URL goes into searchIntent or into
                    // viewUrlIntent.
                    websiteActivity.startActivity(websiteActivity.isSearchMode() ? WebsiteIntents.searchIntent(websiteActivity, httpUrl) : WebsiteIntents.viewUrlIntent(websiteActivity, httpUrl));
                    dialog2.dismiss();
                    return;
                } else {
                    editText.setError(websiteActivity.getString(R.string.invalid_url));
                    return;
                }
            }
            default: {
                LinearLayout linearLayout = (LinearLayout) this.transform_field;
                Intrinsics.checkParamNotNull("$advanced", linearLayout);
                Context context2 = (Context) this.transform_field2;
                Intrinsics.checkParamNotNull("$ctx", context2);
                TextView textView = (TextView) this.transform_field3;
                Intrinsics.checkParamNotNull("$advancedHeader", textView);
                // The expanded argument is true when the section is not VISIBLE (0), so each click
                // flips the state: a hidden section expands and a visible one collapses.
                AppHelpers.setExpanded(linearLayout, context2, textView, linearLayout.getVisibility() != 0);
                return;
            }
        }
    }
}
