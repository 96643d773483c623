/*
 * Runs one per-file action for a BrowserFragment when invoked, picked by the integer code given at
 * construction. Each instance binds one fragment, one file and one code. invoke switches on the
 * code and calls into the fragment, its view model or the FileIntents helpers. Codes 1 to 5 pin
 * shortcuts with different mode strings. Code 5 first gathers the external apps that can open the
 * file, then either reports none, pins the only one or shows a chooser. Any code outside 0 to 14
 * falls to an access check.
 */
package app.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import app.dialog.FileIntents;
import app.dialog.MultiActionClickListener;
import app.fs2.XFile;
import com.dormeno.app.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import T2.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/** The per-file menu actions. */
public final class ActionLambda extends Lambda implements Function0 {

    /**
     * Selects the branch in invoke. Codes 0 to 14 have their own branch, and every other value
     * runs the default branch.
     */
    public final int action;
    public final BrowserFragment owner;
    public final XFile file;

    public ActionLambda(BrowserFragment browserFragment, XFile file, int action) {
        // Arity zero, matching Function0, since invoke takes no arguments.
        super(0);
        this.action = action;
        this.owner = browserFragment;
        this.file = file;
    }

     @Override
     public final Object invoke() {
         Unit unit = Unit.INSTANCE;
         BrowserFragment browserFragment = this.owner;
         XFile file = this.file;
         switch (this.action) {
             case 0:
                 // Entries for the file leave the view model before dispatchChanges runs, so the
                 // dispatch comes after the removal.
                 browserFragment.getViewModel().removeFileEntries(file);
                 browserFragment.getViewModel().dispatchChanges();
                 break;
             case 1:
                 // The third argument is null for every mode here; only the external-app branch
                 // passes a component.
                 browserFragment.pinShortcut(file, "auto", null);
                 break;
             case 2:
                 browserFragment.pinShortcut(file, "text", null);
                 break;
             case 3:
                 browserFragment.pinShortcut(file, "hex", null);
                 break;
             case 4:
                 browserFragment.pinShortcut(file, "video", null);
                 break;
             case 5: {
                 Context context = browserFragment.requireContext();
                 Set textExtensions = FileIntents.TEXT_EXTENSIONS;
                 Intrinsics.e("file", file);
                 Intent intent = FileIntents.createViewIntent(context, file);
                 // Matches from queryOtherActivities come first, followed by getOtherEditors, so
                 // the same component can appear in both parts.
                 ArrayList candidates = F2.j_2.l1(FileIntents.queryOtherActivities(context, intent), FileIntents.getOtherEditors(context, intent));
                 HashSet hashSet = new HashSet<>();
                 ArrayList destination = new ArrayList<>();
                 // drop duplicates of the same component
                 for (Object info : candidates) {
                     // A component already in the set makes add return false, so only its first
                     // occurrence is kept and order is preserved: candidates A, B, A become A, B.
                     if (hashSet.add(FileIntents.toComponentName((ResolveInfo) info))) {
                         destination.add(info);
                     }
                 }
                 // Zero matches give a toast, exactly one is pinned without asking, and two or
                 // more open a chooser.
                 if (destination.isEmpty()) {
                     browserFragment.showToast(browserFragment.getString(R.string.no_apps_found));
                 } else if (destination.size() == 1) {
                     ResolveInfo info = (ResolveInfo) destination.get(0);
                     ActivityInfo activityInfo = info.activityInfo;
                     // Built from the package and activity class of the single match, so the
                     // shortcut targets that activity.
                     ComponentName component = new ComponentName(activityInfo.packageName, activityInfo.name);
                     browserFragment.pinShortcut(file, "external", component);
                 } else {
                     PackageManager pm = context.getPackageManager();
                     MixedListAdapter mixedListAdapter = new MixedListAdapter(context, destination, pm);
                     com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context);
                     String title = browserFragment.getString(R.string.choose_app);
                     builder.setTitle(title);
                     // The dialog passes the tapped row position to this listener, which gets the
                     // same destination list the adapter shows, so positions line up.
                     MultiActionClickListener listener = new MultiActionClickListener(browserFragment, file, destination, 7);
                     builder.setAdapter(mixedListAdapter, listener);
                     // A null listener on the negative button only dismisses the dialog.
                     builder.setNegativeButton(R.string.cancel, null);
                     builder.show();
                 }
                 break;
             }
             case 6: {
                 browserFragment.showItemMenu(file, null);
                 break;
             }
             case 7: {
                 browserFragment.processFiles(u.g_2.c0(file));
                 break;
             }
             case 8: {
                 BrowserFragment.updateSelection(browserFragment, u.g_2.c0(file));
                 break;
             }
             case 9: {
                 browserFragment.confirmTransfer(u.g_2.c0(file), false, true, false);
                 break;
             }
             case 10: {
                 browserFragment.showCompressOptions(u.g_2.c0(file), true, false, file);
                 break;
             }
             case 11: {
                 browserFragment.deleteSelectedEntries(u.g_2.c0(file));
                 break;
             }
             // Codes 11 and 12 make the same call.
             case 12:
                 browserFragment.deleteSelectedEntries(u.g_2.c0(file));
                 break;
             case 13: {
                 browserFragment.showRenameDialog(file);
                 break;
             }
             case 14: {
                 browserFragment.startScan(file);
                 break;
             }
             default: {
                 // Reached by any action code other than 0 to 14.
                 BrowserFragment.ensureAccess(browserFragment, file);
                 break;
             }
         }
         // Unit is returned for every code, so the Function0 call always yields a value.
         return unit;
    }

}
