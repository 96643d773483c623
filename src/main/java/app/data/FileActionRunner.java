/*
 * A no-argument function bound to a browser fragment, a file and an action code; invoking it runs
 * the fragment call chosen by that code. Codes 0 to 3 open the file in a named viewer mode. Code 4
 * finds the external apps that can take the file and opens it directly, shows a chooser, or shows
 * a message when there are none. The remaining codes hand the file to other fragment operations,
 * and any unlisted code goes to BrowserFragment.handleFile.
 */
package app.data;

import app.ui.BrowserFragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import app.dialog.AppIntents;
import app.dialog.ClickHandler;
import app.fs2.XFile;

public final class FileActionRunner extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
   /**
    * Selects the switch branch in invoke; codes outside 0 to 13 fall to the default branch.
    */
   public final int action;
   public final BrowserFragment fragment;
   public final XFile file;

   public FileActionRunner(BrowserFragment fragment, XFile file, int action) {
      super(0);
      this.action = action;
      this.fragment = fragment;
      this.file = file;
   }

   @Override
   public final Object invoke() {
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      BrowserFragment fragment = this.fragment;
      XFile file = this.file;
      switch (this.action) {
         case 0:
            // The second argument names the viewer mode, and null means no target component is
            // forced.
            fragment.openFile(file, "auto", null);
            return unit;
         case 1:
            fragment.openFile(file, "text", null);
            return unit;
         case 2:
            fragment.openFile(file, "hex", null);
            return unit;
         case 3:
            fragment.openFile(file, "video", null);
            return unit;
         case 4: {
            Context context = fragment.requireContext();
            Set excluded = AppIntents.excluded;
            T2.i.e("file", file);
            // The intent comes from AppIntents and may carry either the view or the edit action.
            Intent intent = AppIntents.createViewIntent(context, file);
            ArrayList handlers = AppIntents.queryHandlers(context, intent);
            Iterable viewHandlers;
            // An edit intent also offers the apps that can only view the file
            if (T2.i.a(intent.getAction(), "android.intent.action.EDIT")) {
               Intent viewIntent = new Intent(intent).setAction("android.intent.action.VIEW");
               T2.i.d("setAction(...)", viewIntent);
               viewHandlers = AppIntents.queryHandlers(context, viewIntent);
            } else {
               viewHandlers = kotlin.collections.EmptyList.INSTANCE;
            }

            // Handlers for both actions are merged, so an app that can both edit and view would
            // appear twice. The loop below keeps only the first entry for each package and
            // activity name pair.
            ArrayList allHandlers = F2.j_2.Q0(handlers, viewHandlers);
            HashSet seen = new HashSet<>();
            ArrayList uniqueHandlers = new ArrayList<>();
            for (Object candidate : allHandlers) {
               ActivityInfo activityInfo = ((ResolveInfo) candidate).activityInfo;
               String packageName = activityInfo.packageName;
               String name = activityInfo.name;
               if (seen.add(new kotlin.Pair(packageName, name))) {
                  uniqueHandlers.add(candidate);
               }
            }

            // With no handler, a string resource is shown through A.d_2.w. Exactly one handler
            // opens at once with an explicit ComponentName, and two or more open a chooser dialog.
            if (uniqueHandlers.isEmpty()) {
               A.d_2.w(fragment, 2131624665, "getString(...)");
            } else if (uniqueHandlers.size() == 1) {
               ResolveInfo info = (ResolveInfo) uniqueHandlers.get(0);
               ActivityInfo activityInfo = info.activityInfo;
               fragment.openFile(file, "external", new ComponentName(activityInfo.packageName, activityInfo.name));
            } else {
               PackageManager packageManager = context.getPackageManager();
               ResolveAdapter adapter = new ResolveAdapter(context, uniqueHandlers, packageManager);
               com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context);
               String title = fragment.getString(2131624668);
               builder.setTitle(title);
               // The click handler gets the same deduplicated list the adapter shows, so a clicked
               // position maps to the same ResolveInfo.
               ClickHandler listener = new ClickHandler(fragment, file, uniqueHandlers, 7);
               builder.setAdapter(adapter, listener);
               // The negative button has no listener, so it only closes the dialog.
               builder.setNegativeButton(2131624284, null);
               builder.show();
            }
            return unit;
         }
         case 5:
            fragment.showFileOptions(file, null);
            return unit;
         case 6:
            // The file goes through u.g_2.I before being handed to the item operations in codes 6
            // to 11.
            fragment.processItems(u.g_2.I(file));
            return unit;
         case 7:
            BrowserFragment.startItemTask(fragment, u.g_2.I(file));
            return unit;
         case 8:
            // Codes 8 and 9 reach different fragment methods with different flag sets. Code 9 also
            // passes the file itself as a final argument.
            fragment.runItemOperation(u.g_2.I(file), false, true, false);
            return unit;
         case 9:
            fragment.applyItemOperation(u.g_2.I(file), true, false, file);
            return unit;
         case 10:
            // Codes 10 and 11 lead to the same call.
            fragment.handleItems(u.g_2.I(file));
            return unit;
         case 11:
            fragment.handleItems(u.g_2.I(file));
            return unit;
         case 12:
            fragment.editFile(file);
            return unit;
         case 13:
            fragment.inspectFile(file);
            return unit;
         default:
            BrowserFragment.handleFile(fragment, file);
            return unit;
      }
   }
}
