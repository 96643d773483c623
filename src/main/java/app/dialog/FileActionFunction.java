/*
 * Adapts five unrelated two-argument operations to one Kotlin Function2, picking the operation by
 * the kind fixed at construction and calling it on the receiver that FunctionReferenceImpl keeps.
 * Each branch casts both arguments and the receiver to the types it expects. A kind must therefore
 * be paired with a matching receiver and matching argument types, or invoke fails with
 * ClassCastException.
 */
package app.dialog;

import app.fs2.AttributeResult;
import app.fs2.TransferAttributes;
import app.fs2.UnixMetadata;
import app.fs2.XFile;
import app.ui.AppHelpers;
import app.ui.BrowserFragment;
import app.media.WaveformGenerator;

import android.content.Context;
import android.content.Intent;
import android.system.ErrnoException;
import android.system.Os;

import com.dormeno.app.TrashMoves;

import java.io.File;

public final class FileActionFunction extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function2 {
    /**
     * Selects the branch in invoke: 0 rename, 1 apply, 2 symlink, 3 open a playback mark, and any
     * other value the waveform computation.
     */
    public final int kind;

    public FileActionFunction(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0:
                File file = (File) first;
                File destination = (File) second;
                T2.i.e("p0", file);
                T2.i.e("p1", destination);
                ((TrashMoves) this.receiver).rename(file, destination);
                return Boolean.TRUE;
            case 1:
                String path = (String) first;
                TransferAttributes transferAttributes = (TransferAttributes) second;
                T2.i.e("p0", path);
                T2.i.e("p1", transferAttributes);
                return ((PathInspector) this.receiver).apply(path, transferAttributes);
            case 2:
                String linkPath = (String) first;
                String target = (String) second;
                T2.i.e("p0", linkPath);
                T2.i.e("p1", target);
                return ((PathInspector) this.receiver).symlink(linkPath, target) ? Boolean.TRUE : Boolean.FALSE;
            case 3:
                PlaybackMark playbackMark = (PlaybackMark) first;
                // The argument is unboxed here, so a null second argument throws
                // NullPointerException.
                boolean booleanValue = (Boolean) second;
                T2.i.e("p0", playbackMark);
                BrowserFragment browserFragment = (BrowserFragment) this.receiver;
                browserFragment.getClass();
                Context context = browserFragment.requireContext();
                // Builds an XFile from the mark's path and name and passes the boolean argument on
                // to the player intent; the connection label is added as an extra before the
                // activity starts.
                Intent intent = AppHelpers.createMediaPlayerIntent(context, new XFile("file", playbackMark.path, false, 0L, 0L, false, false, playbackMark.name, false, null, null, null, null, 8056), true, booleanValue);
                intent.putExtra("historyConnection", playbackMark.connLabel);
                context.startActivity(intent);
                return E2.k_2.a;
            default:
                XFile xFile = (XFile) first;
                kotlin.jvm.functions.Function0 callback = (kotlin.jvm.functions.Function0) second;
                T2.i.e("p0", xFile);
                T2.i.e("p1", callback);
                ((WaveformGenerator) this.receiver).getClass();
                return WaveformGenerator.compute(xFile, callback);
        }
    }
}
