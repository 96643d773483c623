/*
 * Routes several unrelated callbacks through one class, where the int type picks the branch that
 * runs and how target is cast. For activity results, type 7 starts a playlist export to a picked
 * file, type 8 shows a wait dialog and launches an import, type 11 finishes a pending geolocation
 * prompt, and every other type resumes a web permission handler. Window insets are always applied
 * to a SelectionHighlight target whatever the type. isCancelled polls a thunk, a coroutine Job or
 * a transfer executor. Each branch casts target without checking, so an instance only works for
 * the interfaces whose branch matches its type.
 */
package app.ui.listeners;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import app.anim.ViewTagStore;


import app.dialog.ThemeActivity;

import app.ui.CancelDispatcher;
import app.ui.ClickHandler4;
import app.ui.Draft;
import app.ui.DownloadTarget;
import app.ui.M3u8ExportCoroutine;
import app.ui.FileNameDialog;
import app.ui.FileSupplier;
import app.ui.GeolocationPermissionHandler;
import app.ui.ImportDialogTask;
import app.ui.SelectionHighlight;
import app.ui.StateViewModel;
import app.ui.ThunkAction;
import app.ui.UriDataSource2;
import app.ui.WebPermissionHandler;

import app.fs2.CancelSignal;
import app.fs2.TransferExecutor;
import app.fs2.XFile;

import kotlin.jvm.functions.Function0;

import app.shell.TrackSelectionHolder;

import runtime.Intrinsics;






import c3.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;



import androidx.appcompat.app.AlertDialog;



import app.ui.PlaylistDrawer;






import androidx.core.graphics.Insets;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.widget.TextView;

import androidx.lifecycle.U_2;

import com.dormeno.app.R;
import com.dormeno.app.ui.CompareActivity;

import java.io.IOException;
import java.util.Map;

/** Serves several callback interfaces; {@link #type} selects the behaviour applied to {@link #target}. */
public final class CallbackHandler implements CancelSignal, ActivityResultCallback,
    OnApplyWindowInsetsListener {
  /**
   * Selects the branch in onActivityResult and isCancelled; onApplyWindowInsets never reads it.
   */
  public final int type;
  /**
   * Cast by each branch to the type it expects: PlaylistDrawer for 7, FileNameDialog for 8,
   * GeolocationPermissionHandler for 11, WebPermissionHandler for other result types, and
   * ThunkAction, Job or TransferExecutor in isCancelled.
   */
  public final Object target;

  public CallbackHandler(int type, Object target) {
    this.type = type;
    this.target = target;
  }

  @Override public void onActivityResult(Object result) {
    switch (type) {
      case 7: {
        ActivityResult activityResult = (ActivityResult) result;
        PlaylistDrawer this_ = (PlaylistDrawer) target;
        Intrinsics.checkParameter("this$0", this_);
        Intrinsics.checkParameter("result", activityResult);
        StateViewModel stateViewModel = (StateViewModel) this_.state;
        // The pending playlist name is taken and cleared before the result code is checked, so a
        // cancelled pick leaves no name behind for the next launch.
        String playlistName = stateViewModel.title;
        stateViewModel.title = null;
        if (activityResult.getResultCode() != Activity.RESULT_OK || playlistName == null) break;
        Intent intent = activityResult.getData();
        String stringExtra = intent != null ? intent.getStringExtra("picked_scheme") : null;
        String stringExtra2 = intent != null ? intent.getStringExtra("picked_path") : null;
        // Both extras are needed to build the destination file, and a result that lacks either one
        // is dropped.
        if (stringExtra == null || stringExtra2 == null) break;
        XFile destFile = new XFile(stringExtra, stringExtra2, true, 0, 0, false, false, null, false, null, null, null, null, 8184);
        // A playlist named "temporary" is never exported, although its name was still consumed
        // above.
        if (!playlistName.equals("temporary")) {
          // Launches the export coroutine in the scope that U_2.e returns for the hosting
          // activity.
          BuildersKt.launch(U_2.e((ThemeActivity) this_.context), null, null,
              new M3u8ExportCoroutine(null, destFile, playlistName, this_), 3);
        }
        break;
      }
      case 8: {
        ActivityResult activityResult = (ActivityResult) result;
        FileNameDialog this_ = (FileNameDialog) target;
        Intrinsics.checkParameter("this$0", this_);
        Intrinsics.checkParameter("result", activityResult);
        // The draft is taken and cleared first, so a repeated result with no new request does
        // nothing.
        Draft draft = this_.pendingDialog;
        if (draft == null) break;
        this_.pendingDialog = null;
        // Stops unless the pick succeeded and onResultCallback returns true; the draft is already
        // cleared in either case.
        if (activityResult.getResultCode() != Activity.RESULT_OK || !((Boolean) ((Function0) this_.onResultCallback).invoke()).booleanValue()) break;
        Intent intent = activityResult.getData();
        if (intent == null) break;
        String stringExtra = intent.getStringExtra("picked_scheme");
        if (stringExtra == null) break;
        String stringExtra2 = intent.getStringExtra("picked_path");
        if (stringExtra2 == null) break;
        // Unlike case 7, this file also carries the picked_name extra.
        XFile outputFile = new XFile(stringExtra, stringExtra2, true, 0, 0, false, false,
            intent.getStringExtra("picked_name"), false, null, null, null, null, 8056);
        Context context = (Context) ((Function0) this_.contextProvider).invoke();
        // Converts 20 dp to pixels: with density 2.0 this gives 40 px on the sides and 20 px at
        // top and bottom.
        int padding = (int) (20.0f * context.getResources().getDisplayMetrics().density);
        TextView textView = new TextView(context);
        textView.setText(R.string.loading_playlist);
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setTitle(R.string.please_wait);
        builder.setView(textView);
        // The Cancel button and any dialog cancellation are both routed back to this
        // FileNameDialog, and touching outside the dialog cannot cancel it.
        builder.setNegativeButton(R.string.cancel, new ClickHandler4(11, this_));
        AlertDialog createDialog = builder.create();
        createDialog.setCanceledOnTouchOutside(false);
        createDialog.setOnCancelListener(new CancelDispatcher(5, this_));
        this_.confirmDialog = createDialog;
        createDialog.show();
        // The import runs in the scope supplied by nameProvider and receives the dialog and text
        // view; its Job is kept in saveJob beside the dialog in confirmDialog.
        this_.saveJob = BuildersKt.launch((CoroutineScope) ((Function0) this_.nameProvider).invoke(), null, null,
            new ImportDialogTask(context, outputFile, draft, createDialog, this_, textView, null), 3);
        break;
      }
      case 11: {
        Map<Object, ?> it = (Map<Object, ?>) result;
        GeolocationPermissionHandler handler = (GeolocationPermissionHandler) target;
        Intrinsics.checkParameter("this$0", handler);
        Intrinsics.checkParameter("it", it);
        // The map of grant results is never read, because permission is re-checked below. If the
        // activity is not ready, dialogShowing stays true and the pending request is kept.
        handler.permissionRequested = false;
        handler.dialogShowing = handler.pendingRequest != null;
        if (handler.dialogShowing && handler.isActivityReady()) {
          app.ui.GeolocationRequest pair = (app.ui.GeolocationRequest) handler.pendingRequest;
          if (pair != null) {
            // Permission is read before the state is cleared, so the callback receives the current
            // grant.
            boolean hasPermission = handler.hasLocationPermission();
            handler.pendingRequest = null;
            handler.dialogShowing = false;
            AlertDialog dialog = (AlertDialog) handler.dialog;
            if (dialog != null) dialog.dismiss();
            handler.dialog = null;
            // Answers the waiting request with its origin and the grant; the third argument is
            // passed as false.
            pair.callback.invoke(pair.origin, hasPermission, false);
          }
        }
        break;
      }
      default: {
        Map<Object, ?> it = (Map<Object, ?>) result;
        WebPermissionHandler handler = (WebPermissionHandler) target;
        Intrinsics.checkParameter("this$0", handler);
        Intrinsics.checkParameter("it", it);
        // As in case 11, the result map is ignored. The handler is unpaused, debugChecks records
        // whether a request is held in listeners, and then grantAvailable is called.
        handler.paused = false;
        handler.debugChecks = (PermissionRequest) handler.listeners != null;
        handler.grantAvailable();
        break;
      }
    }
  }

  @Override public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
    // Ignores type: target is always cast to SelectionHighlight.
    SelectionHighlight highlight = (SelectionHighlight) target;
    Intrinsics.checkParameter("this$0", highlight);
    Intrinsics.checkParameter("<anonymous parameter 0>", view);
    // While selected, the saved base padding grows by the insets of type mask 10 and the insets
    // are consumed. For example, base top 16 plus inset top 24 gives top padding 40.
    if (highlight.selected) {
      Insets inset = insets.getInsets(10);
      Intrinsics.checkExpression("getInsets(...)", inset);
      highlight.root.setPadding(highlight.paddingLeft + inset.left, highlight.paddingTop + inset.top, highlight.paddingRight + inset.right, highlight.paddingBottom + inset.bottom);
      WindowInsetsCompat consumed = WindowInsetsCompat.CONSUMED;
      return consumed;
    }
    // When not selected, the base padding is restored, undoing any earlier inset padding, and the
    // insets pass on unchanged.
    View view2 = highlight.root;
    int i2 = highlight.paddingLeft;
    int i3 = highlight.paddingTop;
    int i4 = highlight.paddingRight;
    int i5 = highlight.paddingBottom;
    view2.setPadding(i2, i3, i4, i5);
    return insets;
  }

  @Override public boolean isCancelled() {
    switch (type) {
      case 1:
        // Type 1 reports whatever the thunk returns.
        return ((Boolean) ((ThunkAction) target).invoke()).booleanValue();
      case 6: {
        Job job = (Job) target;
        // A null Job counts as not cancelled, while a Job that is no longer active counts as
        // cancelled.
        return job != null && !job.isActive();
      }
      default:
        TransferExecutor executor = (TransferExecutor) target;
        // Every other type treats a finished executor as cancelled too.
        return executor.cancellation.isCancelled() || executor.finished;
    }
  }
}
