/*
 * Runs one of several open actions for a file in a BrowserFragment, chosen by kind. Kind 0 opens
 * the entry in the fragment's view model and then refreshes it. Kinds 1 to 4 call createShortcut
 * with the mode string auto, text, hex or video. Any other kind looks for outside apps that can
 * view the file: it builds a VIEW intent with a stream URI for the entry and a type derived from
 * the file name, and drops this app's own activities. It then shows a message, hands the single
 * match to createShortcut, or lets the user pick from a dialog.
 */
package app.media;

import app.ui.BrowserFragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.dormeno.app.StreamProvider;

import java.util.ArrayList;
import java.util.Set;

import app.dialogs.ConnectionDialogListener;
import app.dialogs.FileActions;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.tasks.DialogHelper;
import app.fs2.XFile;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import runtime.Intrinsics;

public final class OpenFileAction extends Lambda implements Function0
{
    public final int kind;
    
    public final BrowserFragment viewModel;
    
    public final XFile entry;
    
    public OpenFileAction(final BrowserFragment viewModel, final XFile entry, final int kind) {
        super(0);
        this.kind = kind;
        this.viewModel = viewModel;
        this.entry = entry;
    }
    
    @Override
    public final Object invoke() {
        final Unit instance = Unit.INSTANCE;
        final XFile entry = this.entry;
        final BrowserFragment viewModel = this.viewModel;
        switch (this.kind) {
            case 0: {
                viewModel.getViewModel().open(entry);
                viewModel.getViewModel().refresh();
                return instance;
            }
            // Kinds 1 to 4 differ only in the mode string and pass no component. A component is
            // given only for an outside viewer below.
            case 1: {
                viewModel.createShortcut(entry, "auto", null);
                return instance;
            }
            case 2: {
                viewModel.createShortcut(entry, "text", null);
                return instance;
            }
            case 3: {
                viewModel.createShortcut(entry, "hex", null);
                return instance;
            }
            case 4: {
                viewModel.createShortcut(entry, "video", null);
                return instance;
            }
            default: {
                // The Context returned by hideTreemap is used for the stream URI, the package
                // manager, the adapter and the dialog.
                final Context context = viewModel.hideTreemap();
                final Set textExtensions = FileActions.textExtensions;
                Intrinsics.checkParameterIsNotNull("file", entry);
                final Intent intent = new Intent("android.intent.action.VIEW");
                // The viewer receives a URI built by StreamProvider for the entry, with the MIME
                // type taken from the file name through FileActions.getMimeType.
                intent.setDataAndType(StreamProvider.Companion.buildStreamUri(context, entry), FileActions.getMimeType(entry.getName()));
                final Iterable queryIntentActivities = context.getPackageManager().queryIntentActivities(intent, 65536);
                Intrinsics.checkNotNullExpression("queryIntentActivities(...)", queryIntentActivities);
                // candidate viewers, without this app itself
                final ArrayList list = new ArrayList();
                for (final Object next : queryIntentActivities) {
                    // Matching is by package name, so every activity belonging to this app is
                    // dropped, whichever one matched.
                    if (!Intrinsics.areEqual(((ResolveInfo)next).activityInfo.packageName, context.getPackageName())) {
                        list.add(next);
                    }
                }
                // When no outside viewer is left, a message is shown and nothing is opened.
                if (list.isEmpty()) {
                    DialogHelper.showMessage(2131624523, viewModel, "getString(...)");
                    return instance;
                }
                // A single candidate skips the chooser. Its package and class name form the
                // ComponentName passed to createShortcut with mode external.
                if (list.size() == 1) {
                    final ResolveInfo resolveInfo = (ResolveInfo)list.get(0);
                    final ActivityInfo activityInfo = resolveInfo.activityInfo;
                    viewModel.createShortcut(entry, "external", new ComponentName(activityInfo.packageName, activityInfo.name));
                    return instance;
                }
                final PackageManager packageManager = context.getPackageManager();
                // With two or more candidates, AppChooserAdapter lists them.
                // ConnectionDialogListener, created with kind 7, gets the fragment, the entry and
                // the same filtered list the adapter shows.
                final AppChooserAdapter chooserAdapter = new AppChooserAdapter(context, list, packageManager);
                final MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(context);
                final String title = viewModel.getString(2131624526);
                dialogBuilder.setTitle(title);
                final ConnectionDialogListener listener = new ConnectionDialogListener(viewModel, entry, list, 7);
                dialogBuilder.setAdapter(chooserAdapter, listener);
                dialogBuilder.setNegativeButton(2131624211, null);
                dialogBuilder.show();
                return instance;
            }
        }
    }
}
