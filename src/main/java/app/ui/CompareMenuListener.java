/*
 * Handles clicks on the compare screen's menu. Each listener is tied to one item, and the actionId
 * fixed at construction chooses which branch of onMenuItemClick runs. Every branch works through
 * the CompareActivity it was built with. Some branches change view state and then refresh the list
 * or adapters. Others open dialogs whose OK button hands the widget values to a listener that
 * writes them back. The fallback branch starts a comparison or cancels the running one. The dialog
 * branches only read the current options to seed their widgets, and changes are applied by the OK
 * listeners.
 */
package app.ui;

import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import app.dialog.ActionClickListener2;
import app.dialog.BackupConfig;
import app.dialog.DialogClickListener;
import app.fs2.XFile;

import com.dormeno.app.ui.CompareActivity;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import T2.Intrinsics;
import kotlinx.coroutines.Job;

public final class CompareMenuListener implements MenuItem.OnMenuItemClickListener {
    /**
     * Values 0 to 12 have their own branch; any other value falls to default, which starts or
     * cancels the compare.
     */
    public final int actionId;
    public final CompareActivity activity;

    public CompareMenuListener(CompareActivity compareActivity, int i) {
        this.actionId = i;
        this.activity = compareActivity;
    }

    @Override // android.view.MenuItem.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Only case 2 sets this flag. It stays false when no entry qualifies, including when the
        // map is empty.
        boolean z = false;
        final CompareActivity compareActivity = this.activity;
        switch (this.actionId) {
            case 0:
                int i = CompareActivity.DEFAULT_MODE;
                Intrinsics.e("it", menuItem);
                if (!compareActivity.isLandscape()) {
                    // 1 - mode flips between 0 and 1 (0 -> 1, 1 -> 0). This assumes the mode is
                    // only ever 0 or 1; any other value would map outside that pair. The displayed
                    // pane is flipped in landscape, the selected pane otherwise.
                    compareActivity.switchPane(1 - compareActivity.getSelectedPane());
                    break;
                } else {
                    compareActivity.setPane(1 - compareActivity.getDisplayedPane());
                    break;
                }
            case 1:
                int i2 = CompareActivity.DEFAULT_MODE;
                Intrinsics.e("it", menuItem);
                // The flag is toggled first and then read back for the check mark, so the item
                // matches the stored value; refreshList then applies the new filter.
                compareActivity.setHideSame(!compareActivity.getHideSame());
                menuItem.setChecked(compareActivity.getHideSame());
                compareActivity.refreshList();
                break;
            case 2:
                int i3 = CompareActivity.DEFAULT_MODE;
                Intrinsics.e("it", menuItem);
                // This scans every entry in the map, not just the visible ones.
                Collection values = compareActivity.getEntryMap().values();
                Intrinsics.d("<get-values>(...)", values);
                // True as soon as one enabled, clean entry still has children
                if (!values.isEmpty()) {
                    Iterator it = values.iterator();
                    while (it.hasNext()) {
                        CompareEntry trackedItem = (CompareEntry) it.next();
                        // Entries that are disabled, dirty or have no children never set z.
                        if (trackedItem.enabled && !trackedItem.dirty && !trackedItem.items.isEmpty()) {
                            z = true;
                            break;
                        }
                    }
                }
                // One value, z, drives both the recursive expand call on the root and the title
                // and icon chosen below, so the tree and the menu item change together.
                CompareActivity.Companion.setExpandedRecursive(z, compareActivity.getRootEntry());
                compareActivity.refreshList();
                menuItem.setTitle(z ? 2131624174 : 2131624191);
                menuItem.setIcon(compareActivity.tintedIcon(z ? 2131165287 : 2131165286, 2131034244));
                break;
            case 3:
                int i4 = CompareActivity.DEFAULT_MODE;
                Intrinsics.e("it", menuItem);
                HashSet hashSet = compareActivity.getSelectedPaths();
                // Select-all when nothing is selected; any non-empty selection, even a partial
                // one, is cleared entirely. Keys come from the visible entries, and duplicate keys
                // collapse in the set.
                if (hashSet.isEmpty()) {
                    Iterator it2 = ((Iterable) compareActivity.getVisibleEntries()).iterator();
                    while (it2.hasNext()) {
                        hashSet.add(((CompareEntry) it2.next()).key);
                    }
                } else {
                    hashSet.clear();
                }
                // The adapters and the subtitle are refreshed after the set changes, whether it
                // was filled or cleared.
                compareActivity.notifyAdapters();
                compareActivity.updateSubtitle();
                break;
            case 4:
                int i5 = CompareActivity.DEFAULT_MODE;
                Intrinsics.e("it", menuItem);
                // Cases 4 and 8 open the same copy dialog.
                compareActivity.showCopyDialog();
                break;
            case 5:
                int i6 = CompareActivity.DEFAULT_MODE;
                Intrinsics.e("it", menuItem);
                // Case 5 passes pane 0 and case 6 passes pane 1 to syncToPane.
                compareActivity.syncToPane(0);
                break;
            case 6:
                int i7 = CompareActivity.DEFAULT_MODE;
                Intrinsics.e("it", menuItem);
                compareActivity.syncToPane(1);
                break;
            case 7:
                int i8 = CompareActivity.DEFAULT_MODE;
                Intrinsics.e("it", menuItem);
                compareActivity.openCopyFiles();
                break;
            case 8:
                int i9 = CompareActivity.DEFAULT_MODE;
                Intrinsics.e("it", menuItem);
                compareActivity.showCopyDialog();
                break;
            case 9:
                int i10 = CompareActivity.DEFAULT_MODE;
                Intrinsics.e("it", menuItem);
                Iterator it3 = compareActivity.getVisibleEntries().iterator();
                Object next;
                // First disabled entry that has both sides present
                while (true) {
                    if (!it3.hasNext()) {
                        next = null;
                        break;
                    }
                    next = it3.next();
                    CompareEntry trackedItem2 = (CompareEntry) next;
                    if (!trackedItem2.enabled && trackedItem2.current != null && trackedItem2.previous != null) {
                        break;
                    }
                }
                // This is null when the loop ran out, for example when every visible entry is
                // enabled or is missing a side.
                CompareEntry trackedItem3 = (CompareEntry) next;
                if (trackedItem3 != null) {
                    XFile xFile = trackedItem3.current;
                    // The search only stops on an entry whose current and previous files are both
                    // non-null, so these checks hold.
                    Intrinsics.b(xFile);
                    XFile xFile2 = trackedItem3.previous;
                    Intrinsics.b(xFile2);
                    // The diff opens on the activity's displayed pane, the one action 0
                    // toggles.
                    compareActivity.launchDiff(trackedItem3, xFile, xFile2, compareActivity.getDisplayedPane());
                    break;
                } else {
                    // When no entry is eligible, a message is shown instead of a diff.
                    String string = compareActivity.getString(2131624204);
                    Intrinsics.d("getString(...)", string);
                    compareActivity.showToast(string);
                    break;
                }
            case 10:
                int i11 = CompareActivity.DEFAULT_MODE;
                Intrinsics.e("it", menuItem);
                // The current exclude list seeds the editor; this branch never changes the list
                // itself.
                final List list = compareActivity.getOptions().excludes;
                // Kind 2 of CompareActivityLambda is the callback given to the OK listener
                // together with the edit text.
                final CompareActivityLambda patternsCallback = new CompareActivityLambda(compareActivity, 2);
                long[] encodings = DialogHelpers.toleranceValues;
                Intrinsics.e("current", list);
                final EditText editText = new EditText(compareActivity);
                editText.setText(F2.j_2.h1(list, "\n", null, null, null, 62));
                editText.setInputType(131073);
                editText.setGravity(8388659);
                editText.setMinLines(5);
                editText.setSingleLine(false);
                TextView textView = new TextView(compareActivity);
                textView.setText(compareActivity.getString(2131624189));
                textView.setTextSize(11.0f);
                textView.setAlpha(0.7f);
                textView.setPadding(0, DialogHelpers.dp(compareActivity, 6), 0, 0);
                TextView textView2 = new TextView(compareActivity);
                textView2.setText(compareActivity.getString(2131624190));
                textView2.setTextSize(13.0f);
                textView2.setPadding(0, DialogHelpers.dp(compareActivity, 10), 0, DialogHelpers.dp(compareActivity, 4));
                textView2.setTextColor(t.b_2.a(compareActivity, 2131034140));
                textView2.setOnClickListener(new app.dialog.ActionClickListener(compareActivity, 2, editText));
                LinearLayout linearLayout = new LinearLayout(compareActivity);
                linearLayout.setOrientation(1);
                linearLayout.setPadding(DialogHelpers.dp(compareActivity, 20), DialogHelpers.dp(compareActivity, 8), DialogHelpers.dp(compareActivity, 20), DialogHelpers.dp(compareActivity, 8));
                // The layout stacks vertically: the editor, the dim hint, then the clickable text
                // view.
                linearLayout.addView(editText, new LinearLayout.LayoutParams(-1, -2));
                linearLayout.addView(textView);
                linearLayout.addView(textView2);
                // The content is wrapped in a ScrollView so that a long pattern list and the hints
                // can scroll inside the dialog.
                final com.google.android.material.dialog.MaterialAlertDialogBuilder dialogBuilder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(compareActivity);
                dialogBuilder.setTitle(2131624188);
                ScrollView scrollView = new ScrollView(compareActivity);
                scrollView.addView(linearLayout);
                dialogBuilder.setView(scrollView);
                dialogBuilder.setNegativeButton(android.R.string.cancel, null);
                // Cancel has no listener and only dismisses, so edits are lost; only OK passes the
                // text on.
                dialogBuilder.setPositiveButton(android.R.string.ok, new DialogClickListener(editText, 3, patternsCallback));
                dialogBuilder.show();
                break;
            case 11:
                int i12 = CompareActivity.DEFAULT_MODE;
                Intrinsics.e("it", menuItem);
                // This options object seeds every widget, and the same object goes to
                // OptionsApplyListener on OK.
                final CompareOptions compareOptions = compareActivity.getOptions();
                final CompareActivityLambda optionsCallback = new CompareActivityLambda(compareActivity, 3);
                long[] encodingValues = DialogHelpers.toleranceValues;
                Intrinsics.e("current", compareOptions);
                // Label order must match DialogHelpers.toleranceValues. The spinner position is
                // found by the value's index in that array, then used as an index into these
                // labels.
                final List encodingLabels = F2.k_2.H0(new String[]{compareActivity.getString(2131624236), compareActivity.getString(2131624234), compareActivity.getString(2131624235), compareActivity.getString(2131624233), compareActivity.getString(2131624237)});
                // The size labels must line up with DialogHelpers.sizeValues in the same way as
                // the tolerance labels. The first and last labels come from resources, and the
                // three middle ones are fixed text.
                final List sizeLabels = F2.k_2.H0(new String[]{compareActivity.getString(2131624178), "256 KB", "1 MB", "16 MB", compareActivity.getString(2131624181)});
                final Spinner encodingSpinner = DialogHelpers.createSpinner(compareActivity, encodingLabels, DialogHelpers.indexOf(DialogHelpers.toleranceValues, compareOptions.timeToleranceMs));
                final CheckBox checkBox = new CheckBox(compareActivity);
                checkBox.setText(compareActivity.getString(2131624193));
                // Each checkbox starts from its matching boolean option.
                checkBox.setChecked(compareOptions.allowHourShift);
                final CheckBox checkBox2 = new CheckBox(compareActivity);
                checkBox2.setText(compareActivity.getString(2131624195));
                checkBox2.setChecked(compareOptions.ignoreCase);
                long[] sizeValues = DialogHelpers.sizeValues;
                // The local and network spinners start from the stored content limits, looked up in
                // the same sizeValues array.
                final Spinner minSizeSpinner = DialogHelpers.createSpinner(compareActivity, sizeLabels, DialogHelpers.indexOf(sizeValues, compareOptions.contentLimitLocal));
                // Both size spinners share one label list and one value array, and each is seeded
                // from its own limit.
                final Spinner maxSizeSpinner = DialogHelpers.createSpinner(compareActivity, sizeLabels, DialogHelpers.indexOf(sizeValues, compareOptions.contentLimitNetwork));
                final CheckBox checkBox3 = new CheckBox(compareActivity);
                checkBox3.setText(compareActivity.getString(2131624179));
                checkBox3.setChecked(compareOptions.contentOnlyIfTimeDiffers);
                final CheckBox checkBox4 = new CheckBox(compareActivity);
                checkBox4.setText(compareActivity.getString(2131624223));
                checkBox4.setChecked(compareOptions.incrementalSync);
                // Widgets are added in display order: the tolerance section, the two content-limit
                // sections with their checkbox, then the incremental sync section. Each section
                // has dim 11sp hint texts.
                LinearLayout linearLayout2 = new LinearLayout(compareActivity);
                linearLayout2.setOrientation(1);
                linearLayout2.setPadding(DialogHelpers.dp(compareActivity, 20), DialogHelpers.dp(compareActivity, 8), DialogHelpers.dp(compareActivity, 20), DialogHelpers.dp(compareActivity, 8));
                String string2 = compareActivity.getString(2131624238);
                Intrinsics.d("getString(...)", string2);
                linearLayout2.addView(DialogHelpers.sectionTitle(compareActivity, string2));
                linearLayout2.addView(encodingSpinner);
                linearLayout2.addView(checkBox);
                TextView textView3 = new TextView(compareActivity);
                textView3.setText(compareActivity.getString(2131624194));
                textView3.setTextSize(11.0f);
                textView3.setAlpha(0.7f);
                linearLayout2.addView(textView3);
                linearLayout2.addView(checkBox2);
                String string3 = compareActivity.getString(2131624176);
                Intrinsics.d("getString(...)", string3);
                linearLayout2.addView(DialogHelpers.sectionTitle(compareActivity, string3));
                linearLayout2.addView(minSizeSpinner);
                String string4 = compareActivity.getString(2131624177);
                Intrinsics.d("getString(...)", string4);
                linearLayout2.addView(DialogHelpers.sectionTitle(compareActivity, string4));
                linearLayout2.addView(maxSizeSpinner);
                linearLayout2.addView(checkBox3);
                TextView textView4 = new TextView(compareActivity);
                textView4.setText(compareActivity.getString(2131624180));
                textView4.setTextSize(11.0f);
                textView4.setAlpha(0.7f);
                linearLayout2.addView(textView4);
                TextView textView5 = new TextView(compareActivity);
                textView5.setText(compareActivity.getString(2131624175));
                textView5.setTextSize(11.0f);
                textView5.setAlpha(0.7f);
                linearLayout2.addView(textView5);
                String string5 = compareActivity.getString(2131624226);
                Intrinsics.d("getString(...)", string5);
                linearLayout2.addView(DialogHelpers.sectionTitle(compareActivity, string5));
                linearLayout2.addView(checkBox4);
                TextView textView6 = new TextView(compareActivity);
                textView6.setText(compareActivity.getString(2131624222));
                textView6.setTextSize(11.0f);
                textView6.setAlpha(0.7f);
                linearLayout2.addView(textView6);
                final com.google.android.material.dialog.MaterialAlertDialogBuilder dialogBuilder2 = new com.google.android.material.dialog.MaterialAlertDialogBuilder(compareActivity);
                dialogBuilder2.setTitle(2131624202);
                ScrollView scrollView2 = new ScrollView(compareActivity);
                scrollView2.addView(linearLayout2);
                dialogBuilder2.setView(scrollView2);
                dialogBuilder2.setNegativeButton(android.R.string.cancel, null);
                dialogBuilder2.setPositiveButton(android.R.string.ok,
                        new OptionsApplyListener(compareOptions, encodingSpinner, checkBox, checkBox2, minSizeSpinner, maxSizeSpinner, checkBox3, checkBox4, compareActivity, optionsCallback));
                dialogBuilder2.show();
                break;
            case 12:
                int i13 = CompareActivity.DEFAULT_MODE;
                Intrinsics.e("it", menuItem);
                XFile xFile3 = compareActivity.getLeftFile();
                // A side config exists only when the file is non-null and CompareListStore.sideOf
                // returns one. Both sides are needed to save a pair.
                final BackupConfig leftConfig = xFile3 != null ? CompareListStore.sideOf(xFile3) : null;
                XFile xFile4 = compareActivity.getRightFile();
                final BackupConfig rightConfig = xFile4 != null ? CompareListStore.sideOf(xFile4) : null;
                if (leftConfig != null && rightConfig != null) {
                    final EditText editText2 = new EditText(compareActivity);
                    // The default name joins both labels, for example "Home ↔ Backup".
                    editText2.setText(leftConfig.label + " ↔ " + rightConfig.label);
                    editText2.setSingleLine();
                    editText2.setPadding(48, 32, 48, 8);
                    com.google.android.material.dialog.MaterialAlertDialogBuilder dialogBuilder3 = new com.google.android.material.dialog.MaterialAlertDialogBuilder(compareActivity);
                    dialogBuilder3.setTitle(2131624208);
                    dialogBuilder3.setView(editText2);
                    dialogBuilder3.setNegativeButton(2131624284, null);
                    // On OK, ActionClickListener2 kind 1 receives the name field, the activity and
                    // both configs.
                    dialogBuilder3.setPositiveButton(2131624286, new ActionClickListener2(editText2, compareActivity, leftConfig, rightConfig, 1));
                    UiHelpers.showWithFocus(dialogBuilder3.create(), editText2, false);
                    break;
                } else {
                    // When either side is missing, a toast explains it instead of opening the
                    // dialog.
                    String string6 = compareActivity.getString(2131624209);
                    Intrinsics.d("getString(...)", string6);
                    compareActivity.showToast(string6);
                    break;
                }
            default:
                int i14 = CompareActivity.DEFAULT_MODE;
                Intrinsics.e("it", menuItem);
                // The same item both starts and stops. While loading it cancels the compare job,
                // otherwise it starts a new compare. If loading is set but there is no job,
                // nothing happens.
                if (!compareActivity.isLoading()) {
                    compareActivity.startCompare();
                    break;
                } else {
                    Job job = compareActivity.getCompareJob();
                    if (job != null) {
                        job.cancel(null);
                        break;
                    }
                }
                break;
        }
        // The method returns true for every action, so the click is always consumed.
        return true;
    }
}
