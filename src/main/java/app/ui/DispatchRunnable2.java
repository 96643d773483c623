package app.ui;

import androidx.media3.exoplayer.ExoPlayer;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;

import com.dormeno.app.ui.CmdService;
import com.dormeno.app.ui.MediaPlayerActivity;
import com.dormeno.app.ui.PdfStripView;
import com.dormeno.app.ui.SettingsActivity;

import app.archive.ProfileAdapter;
import app.dialog.MediaMemo;
import app.dialog.MediaStore;
import app.dialog.RemoteCmd;
import app.dialog.RootAccess;
import app.dialog.SubMemo;
import app.dialog.TrackDescriptor;
import app.fs2.XFile;
import app.shell.RootShell;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * One runnable type for several deferred actions. kind selects the action, and id, target and
 * payload mean different things for each kind.
 */
public final class DispatchRunnable2 implements Runnable {
    public final int id;
    public final int kind;
    public final Object payload;
    public final Object target;

    /**
     * Argument order is id, kind, target, payload.
     */
    public DispatchRunnable2(int i, int i2, Object obj, Object obj2) {
        this.kind = i2;
        this.id = i;
        this.target = obj;
        this.payload = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object result;
        int i = 0;
        switch (this.kind) {
            case 5:
                CopyOnWriteArraySet entries = (CopyOnWriteArraySet) this.target;
                // The copy-on-write set iterates over a snapshot, so entries added or removed
                // during dispatch do not affect this pass. An id of -1 skips the b.b call.
                Iterator it = entries.iterator();
                while (it.hasNext()) {
                    a0.o_2 listenerEntry = (a0.o_2) it.next();
                    if (!listenerEntry.d) {
                        int i6 = this.id;
                        if (i6 != -1) {
                            listenerEntry.b.b(i6);
                        }
                        listenerEntry.c = true;
                        ((a0.m_2) this.payload).invoke(listenerEntry.a);
                    }
                }
                return;
            case 6:
                b.k_2 resultRegistry = (b.k_2) this.target;
                Intrinsics.checkNotNullParameter(resultRegistry, "this$0");
                Serializable serializable = (Serializable) ((ProfileAdapter) this.payload).delegate;
                String str = (String) resultRegistry.a.get(this.id);
                if (str != null) {
                    d.f_2 callbackHolder = (d.f_2) resultRegistry.e.get(str);
                    // With no callback attached, the result is parked in f. Otherwise it is
                    // delivered only if the key could still be removed from d_3, so each key is
                    // answered at most once.
                    if ((callbackHolder != null ? callbackHolder.a : null) == null) {
                        resultRegistry.g.remove(str);
                        resultRegistry.f.put(str, serializable);
                    } else {
                        ActivityResultCallback activityResultCallback = callbackHolder.a;
                        if (resultRegistry.d_3.remove(str)) {
                            activityResultCallback.onActivityResult(serializable);
                        }
                    }
                }
                return;
            case 7:
                b.k_2 resultRegistry2 = (b.k_2) this.target;
                Intrinsics.checkNotNullParameter(resultRegistry2, "this$0");
                IntentSender.SendIntentException sendIntentException = (IntentSender.SendIntentException) this.payload;
                Intrinsics.checkNotNullParameter(sendIntentException, "$e");
                // Reports result code 0, Activity.RESULT_CANCELED. The send exception is attached
                // under the androidx intent-sender-request action and extra.
                resultRegistry2.a(this.id, 0, new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", sendIntentException));
                return;
            default:
                ((b1.a_2) this.target).b.l(this.id, (Serializable) this.payload);
                return;
        }
    }

    /**
     * Shorthand for kind 2.
     */
    public DispatchRunnable2(int i, MediaPlayerActivity mediaPlayerActivity, ExoPlayer player) {
        this.kind = 2;
        this.id = i;
        this.target = mediaPlayerActivity;
        this.payload = player;
    }

    /**
     * Shorthand for kind 0.
     */
    public DispatchRunnable2(CmdService cmdService, RemoteCmd cmd, int i) {
        this.kind = 0;
        this.target = cmdService;
        this.payload = cmd;
        this.id = i;
    }
}
