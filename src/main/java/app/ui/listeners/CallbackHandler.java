package app.ui.listeners;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import support.ActivityHost;
import support.CertificateStore;

import view.ContentBuilder;
import view.ContentPayload;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import view.LegacyContentBuilder;
import app.anim.ViewTagStore;

import app.util.wrapper.MultiWrapper;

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
import app.ui.TrackedItem;
import app.ui.UriDataSource2;
import app.ui.WebPermissionHandler;

import app.fs2.CancelSignal;
import app.fs2.TransferExecutor;
import app.fs2.XFile;

import kotlin.jvm.functions.Function0;

import app.shell.TrackSelectionHolder;

import runtime.Intrinsics;

import media.ItemInfo;
import media.MediaItemRequest;
import media.ParamsInfo;
import media.PlayerListener;
import media.SessionInfo;
import media.StateInfo;
import media.TrackInfo;

import text.TextInfo;

import timing.FrameCallback;
import timing.FrameInfo;
import timing.ObservableListener;

import uri.UriUtils;

import source.FileSource;
import source.SourceFactory;

import c3.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

import result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import state.Counters;
import state.PlayerState;

import stats.EventContext;
import stats.StatsListener;

import dialogs.Dialog2;

import codec.CodecFilter;
import codec.CodecInfo;
import codec.CodecUtil;

import loading.LoadEvent;

import widget.InputView;
import app.ui.PlaylistDrawer;

import hosts.DialogHost;
import hosts.ScopeHost;

import model.Payload;

import render.FrameDispatch;

import video.FrameSource;

import helpers.CloseableUtil;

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
public final class CallbackHandler implements CancelSignal, FrameCallback, ActivityResultCallback,
    SourceFactory, OnApplyWindowInsetsListener, UriUtils, ObservableListener, CodecFilter {
  /**
   * Selects the case in each callback. target must be of the class that this case casts it to.
   */
  public final int type;
  public final Object target;

  public CallbackHandler(int type, Object target) {
    this.type = type;
    this.target = target;
  }

  /**
   * Returns 1 only when the codec's mime type equals the format's type or CodecUtil's alternative
   * for it, and the codec reports both isFormatSupported(format, false) and canHandle(format).
   * Otherwise it returns 0.
   */
  @Override public int matches(Object value) {
    CodecInfo info = (CodecInfo) value;
    MediaItemRequest format = (MediaItemRequest) target;
    String mimeType = format.mimeType;
    String infoType = info.mimeType;
    return (!infoType.equals(mimeType) && !infoType.equals(CodecUtil.alternativeMimeType(format)) ? 0 : 1) == 0
        || !info.isFormatSupported(format, false) || !info.canHandle(format) ? 0 : 1;
  }

  /**
   * Ignores type and hands the payload to the DialogHost target.
   */
  @Override public void accept(Object arg) {
    Payload it = (Payload) arg;
    ((DialogHost) target).handle(it);
  }

  /**
   * Types 4, 7, 8, 10 and 11 have their own cases. Every other type is handled as the
   * WebPermissionHandler case.
   */
  @Override public void onActivityResult(Object result) {
    switch (type) {
      case 7: {
        ActivityResult activityResult = (ActivityResult) result;
        PlaylistDrawer this_ = (PlaylistDrawer) target;
        Intrinsics.checkParameter("this$0", this_);
        Intrinsics.checkParameter("result", activityResult);
        StateViewModel stateViewModel = (StateViewModel) this_.state;
        String playlistName = stateViewModel.title;
        // The title is cleared before the result is checked, so a cancelled pick still consumes
        // it.
        stateViewModel.title = null;
        if (activityResult.resultCode != Activity.RESULT_OK || playlistName == null) break;
        Intent intent = activityResult.data;
        String stringExtra = intent != null ? intent.getStringExtra("picked_scheme") : null;
        String stringExtra2 = intent != null ? intent.getStringExtra("picked_path") : null;
        // Both picked_scheme and picked_path are needed to build the destination file.
        if (stringExtra == null || stringExtra2 == null) break;
        XFile destFile = new XFile(stringExtra, stringExtra2, true, 0, 0, false, false, null, false, null, null, null, null, 8184);
        // A playlist named "temporary" is never copied.
        if (!playlistName.equals("temporary")) {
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
        Draft draft = this_.pendingDialog;
        if (draft == null) break;
        // This is cleared before the checks below, so each pending draft is handled at most once,
        // even when the pick fails.
        this_.pendingDialog = null;
        // A false answer from callbackProvider drops the result.
        if (activityResult.resultCode != Activity.RESULT_OK || !((Boolean) ((Function0) this_.callbackProvider).invoke()).booleanValue()) break;
        Intent intent = activityResult.data;
        if (intent == null) break;
        String stringExtra = intent.getStringExtra("picked_scheme");
        if (stringExtra == null) break;
        String stringExtra2 = intent.getStringExtra("picked_path");
        if (stringExtra2 == null) break;
        XFile outputFile = new XFile(stringExtra, stringExtra2, true, 0, 0, false, false,
            intent.getStringExtra("picked_name"), false, null, null, null, null, 8056);
        Context context = (Context) ((Function0) this_.contextProvider).invoke();
        // Converts 20dp to pixels. At density 2.0 this gives 40px side padding and 20px vertical
        // padding.
        int padding = (int) (20.0f * context.getResources().getDisplayMetrics().density);
        TextView textView = new TextView(context);
        textView.setText(R.string.loading_playlist);
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setTitle(R.string.please_wait);
        builder.setView(textView);
        builder.setButton(R.string.cancel, new ClickHandler4(11, this_));
        Dialog2 createDialog = builder.create();
        // Touching outside does not close the dialog. Both the cancel button and the cancel
        // listener are given this_.
        createDialog.setCanceledOnTouchOutside(false);
        createDialog.setOnCancelListener(new CancelDispatcher(5, this_));
        this_.confirmDialog = createDialog;
        // The dialog is shown before the import job starts, and the job receives it.
        createDialog.show();
        this_.saveJob = BuildersKt.launch((CoroutineScope) ((Function0) this_.nameProvider).invoke(), null, null,
            new ImportDialogTask(context, outputFile, draft, createDialog, this_, textView, null), 3);
        break;
      }
      case 10: {
        ActivityResult activityResult = (ActivityResult) result;
        ActivityHost this_ = (ActivityHost) target;
        Intrinsics.checkParameter("this$0", this_);
        Intrinsics.checkParameter("result", activityResult);
        DownloadTarget pendingDownload = (DownloadTarget) this_.pendingTarget;
        if (pendingDownload != null) {
          if (activityResult.resultCode == Activity.RESULT_OK) {
            Intent intent = activityResult.data;
            String stringExtra = intent != null ? intent.getStringExtra("picked_scheme") : null;
            String stringExtra2 = intent != null ? intent.getStringExtra("picked_path") : null;
            if (stringExtra != null && stringExtra2 != null) {
              pendingDownload.entry = new XFile(stringExtra, stringExtra2, true, 0, 0, false, false, intent.getStringExtra("picked_name"), false, null, null, null, null, 8056);
            }
          }
          // The pending target is delivered even for a cancelled or incomplete pick. entry is set
          // only when both extras are present.
          this_.deliver(pendingDownload);
        }
        break;
      }
      case 11: {
        Map<Object, ?> it = (Map<Object, ?>) result;
        GeolocationPermissionHandler handler = (GeolocationPermissionHandler) target;
        Intrinsics.checkParameter("this$0", handler);
        Intrinsics.checkParameter("it", it);
        handler.active = false;
        // Records whether a geolocation request is still waiting.
        handler.dialogShowing = (CertificateStore) handler.pendingRequest != null;
        if (handler.dialogShowing && handler.isActivityReady()) {
          CertificateStore pair = (CertificateStore) handler.pendingRequest;
          if (pair != null) {
            boolean hasPermission = handler.hasLocationPermission();
            // Pending state and the dialog are cleared before the callback runs. The permission
            // result is passed as allow, with retain false.
            handler.pendingRequest = null;
            handler.dialogShowing = false;
            Dialog2 dialog = (Dialog2) handler.dialog;
            if (dialog != null) dialog.dismiss();
            handler.dialog = null;
            ((GeolocationPermissions.Callback) pair.second).invoke((String) pair.first, hasPermission, false);
          }
        }
        break;
      }
      default: {
        Map<Object, ?> it = (Map<Object, ?>) result;
        WebPermissionHandler handler = (WebPermissionHandler) target;
        Intrinsics.checkParameter("this$0", handler);
        Intrinsics.checkParameter("it", it);
        handler.paused = false;
        // Records whether a permission request is waiting, then lets grantAvailable act on it.
        handler.debugChecks = (PermissionRequest) handler.listeners != null;
        handler.grantAvailable();
        break;
      }
    }
  }

  /**
   * Types 16 to 22 notify a PlayerListener and 26 does nothing. Every other type, including 23 and
   * 27, notifies a StatsListener.
   */
  @Override public void invoke(Object child) {
    switch (type) {
      case 16:
        ((PlayerListener) child).onStateInfo((StateInfo) target);
        break;
      case 17:
        ((PlayerListener) child).onItemInfo((ItemInfo) target);
        break;
      case 18:
        ((PlayerListener) child).onTrackInfo((TrackInfo) target);
        break;
      case 19:
        ((PlayerListener) child).onTextInfo((TextInfo) target);
        break;
      // Sends the state nested in the player's current entry, not target itself.
      case 20:
        ((PlayerListener) child).onStateInfo(((PlayerState) target).current.state);
        break;
      case 21:
        ((PlayerListener) child).onParamsInfo((ParamsInfo) target);
        break;
      case 22:
        ((PlayerListener) child).onScopeHost((ScopeHost) target);
        break;
      case 24:
        ((StatsListener) child).onSessionInfo((SessionInfo) target);
        break;
      case 25:
        ((StatsListener) child).onCounters((Counters) target);
        break;
      case 26:
        // Nothing is forwarded for this event.
        break;
      default:
        ((StatsListener) child).onTrackSelection((TrackSelectionHolder) target);
        break;
    }
  }

  @Override public FileSource openFileSource() {
    // Ignores type. The returned source reads the given file.
    XFile file = (XFile) target;
    Intrinsics.checkParameter("$file", file);
    return new UriDataSource2(new FileSupplier(file, 0));
  }

  @Override public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
    SelectionHighlight highlight = (SelectionHighlight) target;
    Intrinsics.checkParameter("this$0", highlight);
    Intrinsics.checkParameter("<anonymous parameter 0>", view);
    // While selected, the view gets its base padding plus the insets, and the insets are consumed.
    // Otherwise the base padding is restored and the insets pass on unchanged.
    if (highlight.selected) {
      Insets inset = insets.getInsets(10);
      Intrinsics.checkExpression("getInsets(...)", inset);
      highlight.view.setPadding(highlight.paddingLeft + inset.left, highlight.paddingTop + inset.top, highlight.paddingRight + inset.right, highlight.paddingBottom + inset.bottom);
      WindowInsetsCompat consumed = WindowInsetsCompat.CONSUMED;
      return consumed;
    }
    View view2 = highlight.view;
    int i2 = highlight.paddingLeft;
    int i3 = highlight.paddingTop;
    int i4 = highlight.paddingRight;
    int i5 = highlight.paddingBottom;
    view2.setPadding(i2, i3, i4, i5);
    return insets;
  }

  public boolean commitContent(MultiWrapper view, int flags, Bundle bundle) {
    int sdk = Build.VERSION.SDK_INT;
    boolean z2 = false;
    // Content permission is requested only on API 25 and up when flag bit 1 is set. If the request
    // fails, this logs and returns false.
    if (sdk >= 25 && (flags & 1) != 0) {
      try {
        ((FtpSession) view.target).requestPermission();
      } catch (Exception e2) {
        Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e2);
        return z2;
      }
      Parcelable info = (Parcelable) ((FtpSession) view.target).unwrap();
      // The caller's bundle is copied rather than modified.
      if (bundle == null) {
        bundle = new Bundle();
      } else {
        bundle = new Bundle(bundle);
      }
      bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info);
    }
    FtpSession session;
    ClipData clip = new ClipData(((FtpSession) view.target).getDescription(),
        new ClipData.Item((session = (FtpSession) view.target).getContentUri()));
    ContentBuilder builder;
    // API 31 and up build through MultiWrapper. Older releases fill LegacyContentBuilder with the
    // same clip and source.
    if (sdk >= 31) {
      builder = new MultiWrapper(clip, 2);
    } else {
      LegacyContentBuilder legacy = new LegacyContentBuilder();
      builder = legacy;
      legacy.clip = clip;
      legacy.source = 2;
    }
    builder.setLink(session.getLink());
    builder.setExtras(bundle);
    ContentPayload payload = builder.build();
    // Returns true only when receiveContent returns null.
    if (ViewTagStore.receiveContent((InputView) target, payload) == null) {
      z2 = true;
    }
    return z2;
  }

  @Override public void dispatchFrame(long time, FrameInfo info) {
    switch (type) {
      // Type 14 dispatches early, and any other type dispatches late.
      case 14:
        FrameDispatch.dispatchEarly(time, info, ((FrameSource) target).state);
        break;
      default:
        FrameDispatch.dispatchLate(time, info, ((FrameSource) target).state);
        break;
    }
  }

  @Override public boolean isCancelled() {
    switch (type) {
      case 1:
        return ((Boolean) ((ThunkAction) target).invoke()).booleanValue();
      // A null job counts as not cancelled. An existing job counts as cancelled once it is no
      // longer active.
      case 6: {
        Job job = (Job) target;
        return job != null && !job.isActive();
      }
      default:
        // Cancelled when the executor's cancellation fires or the executor has already finished.
        TransferExecutor executor = (TransferExecutor) target;
        return executor.cancellation.isCancelled() || executor.finished;
    }
  }

  public CallbackHandler(EventContext eventContext, Object target, int type) {
    this.type = type;
    this.target = target;
  }

  public CallbackHandler(EventContext eventContext, Object target, long value) {
    // Always type 26, which invoke treats as a no-op.
    this.type = 26;
    this.target = target;
  }

  public CallbackHandler(EventContext eventContext, LoadEvent loadEvent, TrackSelectionHolder selection,
      IOException error, boolean flag) {
    // Type 27 falls to the default in invoke, which passes the selection to onTrackSelection.
    this.type = 27;
    this.target = selection;
  }
}
