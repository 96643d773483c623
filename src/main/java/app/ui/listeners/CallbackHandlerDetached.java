/*
 * Lets one class play several callback roles, fixed at construction by a type code and a target
 * object. Each interface method casts target to what its role needs, and the methods that serve
 * several roles switch on type. The roles are a codec filter that compares a codec's MIME type and
 * support with a format, a handler for a picked download location, and a fan-out that passes one
 * captured player or stats event to each child listener. It is also a data-source factory for a
 * file, a commit of input-method content into a view, and early or late frame dispatch.
 */
package app.ui.listeners;

// Members of the R8-merged CallbackHandler that the program never reaches (media3 player/codec copies, the
// content-commit copy of androidx InputConnectionCompat, the download-target pick of type 10): moved here
// unchanged from CallbackHandler; this file stays out of the build.

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import common.DownloadPrompt;
import app.common.CertificateStore;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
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

import androidx.media3.datasource.DataSource;

import c3.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

import androidx.activity.result.ActivityResult;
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

/** The members of CallbackHandler that nothing in the program reaches. */
public final class CallbackHandlerDetached implements FrameCallback, ActivityResultCallback,
    DataSource.Factory, UriUtils, ObservableListener, CodecFilter {
  /**
   * Picks the branch that onActivityResult, invoke and dispatchFrame run; the single-role methods
   * ignore it.
   */
  public final int type;
  /**
   * The object each role acts on or forwards: a format, a dialog host, a download prompt, a player
   * event, a file, a view or a frame source. Every method casts it without checking.
   */
  public final Object target;

  public CallbackHandlerDetached(int type, Object target) {
    this.type = type;
    this.target = target;
  }

  /**
   * Returns 1 when the codec can take the format and 0 otherwise. The codec's MIME type must equal
   * the format's own or CodecUtil's alternative for it, isFormatSupported must accept the format
   * with its flag false, and canHandle must accept it; any failed test gives 0.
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
   * Hands the payload to the dialog host held in target.
   */
  @Override public void accept(Object arg) {
    Payload it = (Payload) arg;
    ((DialogHost) target).handle(it);
  }

  @Override public void onActivityResult(Object result) {
    switch (type) {
      // Resolves the download target chosen in the picker activity.
      case 10: {
        ActivityResult activityResult = (ActivityResult) result;
        DownloadPrompt this_ = (DownloadPrompt) target;
        Intrinsics.checkParameter("this$0", this_);
        Intrinsics.checkParameter("result", activityResult);
        DownloadTarget pendingDownload = (DownloadTarget) this_.pendingTarget;
        // Without a pending target there is nothing to resolve, and the result is dropped.
        if (pendingDownload != null) {
          if (activityResult.getResultCode() == Activity.RESULT_OK) {
            Intent intent = activityResult.getData();
            String stringExtra = intent != null ? intent.getStringExtra("picked_scheme") : null;
            String stringExtra2 = intent != null ? intent.getStringExtra("picked_path") : null;
            // Both scheme and path are needed to build the file. With either missing, or when the
            // result is not RESULT_OK, the pending target keeps its old entry.
            if (stringExtra != null && stringExtra2 != null) {
              pendingDownload.entry = new XFile(stringExtra, stringExtra2, true, 0, 0, false, false, intent.getStringExtra("picked_name"), false, null, null, null, null, 8056);
            }
          }
          // Runs on every outcome, including a cancelled pick, so the prompt always gets its
          // pending target back.
          this_.deliver(pendingDownload);
        }
        break;
      }
    }
  }

  /**
   * Forwards the event captured in target to one child listener; the caller runs this once per
   * child. Types 16 to 22 call a PlayerListener, and 24, 25 and the default call a StatsListener.
   * Type 26, set by the constructor taking a long, forwards nothing.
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
      // Type 20 passes the state from the player state's current snapshot, not the holder itself.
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
      // Any other type, including 27 from the load-error constructor, forwards the stored track
      // selection.
      default:
        ((StatsListener) child).onTrackSelection((TrackSelectionHolder) target);
        break;
    }
  }

  /**
   * Each call builds a fresh data source that reads the file through a FileSupplier.
   */
  @Override public DataSource createDataSource() {
    XFile file = (XFile) target;
    Intrinsics.checkParameter("$file", file);
    return new UriDataSource2(new FileSupplier(file, 0));
  }

  /**
   * Wraps an input method's committed content as a ContentInfoCompat and offers it to the view in
   * target. Returns true only when the view consumes all of it.
   */
  public boolean commitContent(InputContentInfoCompat view, int flags, Bundle bundle) {
    int sdk = Build.VERSION.SDK_INT;
    boolean z2 = false;
    // Permission is requested only on API 25 and later when bit 1 of flags is set. If the request
    // throws, a warning is logged and false is returned without offering anything.
    if (sdk >= 25 && (flags & 1) != 0) {
      try {
        view.mImpl.requestPermission();
      } catch (Exception e2) {
        Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e2);
        return z2;
      }
      Parcelable info = (Parcelable) view.mImpl.getInputContentInfo();
      // The caller's bundle is copied rather than changed before the content info is added; a null
      // bundle is replaced by a new one.
      if (bundle == null) {
        bundle = new Bundle();
      } else {
        bundle = new Bundle(bundle);
      }
      bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info);
    }
    InputContentInfoCompat.InputContentInfoCompatImpl session;
    ClipData clip = new ClipData(view.mImpl.getDescription(),
        new ClipData.Item((session = view.mImpl).getContentUri()));
    ContentInfoCompat.BuilderCompat builder;
    // API 31 and later use the platform-backed builder, while older releases fill the compat
    // builder's fields directly. Both use source 2.
    if (sdk >= 31) {
      builder = new ContentInfoCompat.BuilderCompat31Impl(clip, 2);
    } else {
      ContentInfoCompat.BuilderCompatImpl legacy = new ContentInfoCompat.BuilderCompatImpl();
      builder = legacy;
      legacy.mClip = clip;
      legacy.mSource = 2;
    }
    builder.setLinkUri(session.getLinkUri());
    builder.setExtras(bundle);
    ContentInfoCompat payload = builder.build();
    // performReceiveContent returns whatever the view did not consume, so null means everything
    // was taken.
    if (ViewCompat.performReceiveContent((View) target, payload) == null) {
      z2 = true;
    }
    return z2;
  }

  /**
   * Type 14 dispatches the frame early and every other type late, both with the frame source's
   * state.
   */
  @Override public void dispatchFrame(long time, FrameInfo info) {
    switch (type) {
      case 14:
        FrameDispatch.dispatchEarly(time, info, ((FrameSource) target).state);
        break;
      default:
        FrameDispatch.dispatchLate(time, info, ((FrameSource) target).state);
        break;
    }
  }


  /**
   * The event context is not kept; only type and target are.
   */
  public CallbackHandlerDetached(EventContext eventContext, Object target, int type) {
    this.type = type;
    this.target = target;
  }

  /**
   * Fixes type 26, for which invoke forwards nothing; the long value is not stored.
   */
  public CallbackHandlerDetached(EventContext eventContext, Object target, long value) {
    this.type = 26;
    this.target = target;
  }

  /**
   * Fixes type 27 and keeps only the track selection, which invoke hands to
   * StatsListener.onTrackSelection. The load event and error are dropped.
   */
  public CallbackHandlerDetached(EventContext eventContext, LoadEvent loadEvent, TrackSelectionHolder selection,
      IOException error, boolean flag) {
    this.type = 27;
    this.target = selection;
  }
}
