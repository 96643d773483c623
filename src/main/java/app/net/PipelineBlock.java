/*
 * One Function1 class whose kind field picks among several small callbacks. These include
 * streaming a whole file, filtering files into a channel, handling a dialog result, reporting a
 * size to a view, building a directory size tree, copying with length checks, counting copy
 * progress, and rewriting path prefixes. The three Object fields take different types per kind and
 * are cast inside each case. The two constructors put their second and third arguments into
 * tracker and file in opposite order, so the constructor used must match what the case casts.
 * Every failure leaves invoke unwrapped through sneakyThrow.
 */
package app.net;

import app.callbacks.CopyCallbacks;
import app.media.CopyProgressBlock;
import app.media.SizeNode;
import app.media.SizeSummary;
import app.media.Toasts;
import app.media.TransferProgressListener;
import app.util.Longs;
import app.xfile.CopyOptions;
import app.fs2.FileSystem;
import app.xfile.FileTransfer;
import app.xfile.IncompleteCopyException;
import app.xfile.TransferException;
import app.fs2.XFile;
import archive.PathNormalizer;
import archive.ProgressState;

import android.content.Context;
import android.view.View;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public final class PipelineBlock extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final Object owner;
    public final Object tracker;
    public final Object file;

    /**
     * Stores obj2 as tracker and xFile as file.
     */
    public PipelineBlock(Object obj, Object obj2, XFile xFile, int i) {
        super(1);
        this.kind = i;
        this.owner = obj;
        this.tracker = obj2;
        this.file = xFile;
    }

    /**
     * Stores obj2 as file and obj3 as tracker, the reverse of the XFile constructor.
     */
    public PipelineBlock(Object obj, Object obj2, Object obj3, int i) {
        super(1);
        this.kind = i;
        this.owner = obj;
        this.file = obj2;
        this.tracker = obj3;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            switch (this.kind) {
                case 0: {
                    OutputStream stream = (OutputStream) obj;
                    l2.h_2.e("out", stream);
                    InputStream input = ((FileSystem) this.owner).openRead((XFile) this.file);
                    SortKey sink = (SortKey) this.tracker;
                    try {
                        // Long.MAX_VALUE as the limit copies the whole stream. The failure is
                        // passed to g6.g_2.l along with input before it is rethrown; on success
                        // null is passed instead.
                        SortKey.copy(sink, input, stream, Long.MAX_VALUE);
                    } catch (Throwable e) {
                        g6.g_2.l(input, e);
                        throw e;
                    }
                    g6.g_2.l(input, null);
                    return W1.i.a;
                }
                case 1: {
                    XFile xFile = (XFile) obj;
                    l2.h_2.e("file", xFile);
                    // owner is a predicate on the file name; only files it accepts are sent and
                    // counted.
                    boolean matches = (Boolean) ((kotlin.jvm.functions.Function1) this.owner).invoke(xFile.getName());
                    kotlin.Unit unit = kotlin.Unit.INSTANCE;
                    if (matches) {
                        kotlinx.coroutines.channels.ProducerScope channel = (kotlinx.coroutines.channels.ProducerScope) this.file;
                        // trySendBlocking sends without waiting when it can; when the channel is full it
                        // blocks this thread until the send completes.
                        Object result = kotlinx.coroutines.channels.ChannelsKt.trySendBlocking(channel, xFile);
                        // A failed result is rethrown: its cause when it is a ChannelResult.Closed carrying one,
                        // otherwise an IllegalStateException.
                        if (result instanceof kotlinx.coroutines.channels.ChannelResult.Failed) {
                            if (result instanceof kotlinx.coroutines.channels.ChannelResult.Closed) {
                                Throwable cause = ((kotlinx.coroutines.channels.ChannelResult.Closed) result).cause;
                                if (cause != null) {
                                    throw cause;
                                }
                            }
                            throw new IllegalStateException("Trying to call 'getOrThrow' on a failed channel result: " + result);
                        }
                        ((kotlin.jvm.internal.Ref.IntRef) this.tracker).element++;
                    }
                    return unit;
                }
                case 2:
                    // true dismisses the dialog and then runs the follow-up action. false keeps
                    // the dialog open and shows a toast with a string resource.
                    if ((Boolean) obj) {
                        ((AlertDialog) this.owner).dismiss();
                        ((app.twig.actions.ActionLambda) this.file).invoke(Boolean.TRUE);
                    } else {
                        Context context = (AppCompatActivity) this.tracker;
                        String string = context.getString(2131624444);
                        l2.h_2.d("getString(...)", string);
                        Toasts.show(context, string);
                    }
                    return W1.i.a;
                case 3: {
                    long longValue = ((Number) obj).longValue();
                    // Only report to the view that is still bound to the same tag.
                    if (longValue > 0L && l2.h_2.a(((View) this.owner).getTag(2131231168), (String) this.file)) {
                        ((app.twig.actions.ActionLambda) this.tracker).invoke(Long.valueOf(longValue));
                    }
                    return W1.i.a;
                }
                case 4: {
                    XFile xFile = (XFile) obj;
                    l2.h_2.e("file", xFile);
                    // owner maps directory paths to their tree nodes. An entry whose parent path
                    // is not mapped yet is dropped, so parents must be visited before their
                    // children.
                    SizeNode parent = (SizeNode) ((HashMap) this.owner).get(xFile.getParentPath());
                    if (parent != null) {
                        SizeSummary summary = (SizeSummary) this.file;
                        // count counts directories as well as files.
                        summary.count++;
                        // Directories count zero bytes; file sizes go through Longs.atLeast with
                        // 0.
                        long size = !xFile.isDir ? Longs.atLeast(xFile.size, 0L) : 0L;
                        boolean isDir = xFile.isDir;
                        ArrayList children = isDir ? new ArrayList<>() : null;
                        SizeNode node = new SizeNode(xFile, isDir, size, children, parent);
                        List siblings = parent.children;
                        l2.h_2.b(siblings);
                        siblings.add(node);
                        // A new directory is registered so its own children can attach to it, and
                        // it is listed in tracker.
                        if (xFile.isDir) {
                            ((HashMap) this.owner).put(xFile.path, node);
                            ((ArrayList) this.tracker).add(node);
                        } else {
                            // A file's size is added only to its direct parent and to the summary
                            // total, not to higher ancestors.
                            parent.totalSize += size;
                            summary.totalSize += size;
                        }
                    }
                    return W1.i.a;
                }
                case 5: {
                    OutputStream stream = (OutputStream) obj;
                    l2.h_2.e("output", stream);
                    XFile xFile = (XFile) this.file;
                    kotlin.jvm.internal.Ref.LongRef copied = new kotlin.jvm.internal.Ref.LongRef();
                    CopyOptions options = (CopyOptions) this.tracker;
                    CopyCallbacks callbacks = new CopyCallbacks(7, options);
                    long size = xFile.size;
                    // copied is handed to the progress block, and after the copy it is read as the
                    // byte count.
                    CopyProgressBlock progress = new CopyProgressBlock(copied, options, size, 1);
                    long total;
                    if (FileTransfer.copy((InputStream) this.owner, stream, callbacks, progress)) {
                        total = copied.element;
                    } else {
                        total = -1L;
                    }
                    // A failed copy gives -1, which becomes TransferException.
                    if (total < 0L) {
                        throw new TransferException();
                    }
                    // Short copies are rejected only when verification is on and the expected size
                    // is positive. For example, size 1000 and total 600 give "Short copy of name:
                    // 600 of 1000 bytes".
                    if (options.verifyLength && size > 0L && total < size) {
                        String message = "Short copy of " + xFile.getName() + ": " + total + " of " + size + " bytes";
                        throw new IncompleteCopyException(message, null);
                    }
                    return W1.i.a;
                }
                case 6: {
                    // obj is the number of bytes in one chunk just copied.
                    int intValue = ((Number) obj).intValue();
                    kotlin.jvm.internal.Ref.LongRef copied = (kotlin.jvm.internal.Ref.LongRef) this.owner;
                    long delta = intValue;
                    // The per-file count and the shared total both grow by the same delta, so done
                    // stays the sum over all files.
                    long fileBytes = copied.element = copied.element + delta;
                    ProgressState state = (ProgressState) this.tracker;
                    state.done += delta;
                    TransferProgressListener listener = state.listener;
                    listener.onFileProgress(fileBytes, ((XFile) this.file).size);
                    listener.onTotalProgress(state.done, state.total);
                    return W1.i.a;
                }
                default: {
                    String raw = (String) obj;
                    l2.h_2.e("raw", raw);
                    String normalized = PathNormalizer.normalize(raw);
                    String suffix;
                    // A trailing slash in the raw path is remembered and put back on the rewritten
                    // path.
                    if (t2.r_2.w0(raw, "/", false)) {
                        suffix = "/";
                    } else {
                        suffix = "";
                    }
                    String prefix = (String) this.file;
                    String target = (String) this.tracker;
                    // Rewrites paths under the prefix onto the target, keeping a trailing slash.
                    if (l2.h_2.a(normalized, prefix)) {
                        raw = org.bouncycastle.jcajce.provider.asymmetric.a_2.a(target, suffix);
                    } else if (t2.r_2.D0(normalized, prefix + "/", false)) {
                        String rest = normalized.substring(prefix.length());
                        l2.h_2.d("substring(...)", rest);
                        raw = org.bouncycastle.jcajce.provider.asymmetric.a_2.b(target, rest, suffix);
                    }
                    return raw;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rethrows checked exceptions unchanged without declaring them on invoke.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
