/*
 * Coroutine body that opens the document shown by PdfViewerActivity and returns a PDF renderer for
 * it, or null. The scheme decides how a ParcelFileDescriptor is obtained: file paths are opened
 * directly, share and saf paths are parsed as content URIs, and every other scheme is read through
 * a stream URI from StreamProvider. Each attempt catches any throwable, logs it and leaves the
 * descriptor null instead of propagating. If no renderer results, the document is copied to a
 * cache file and opened again from there.
 */
package app.media;

import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.dormeno.app.StreamProvider;
import com.dormeno.app.ui.PdfViewerActivity;

import java.io.File;
import java.util.Set;

import app.fs2.XFile;
import app.dialogs.FileActions;

public final class PdfDescriptorLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final PdfViewerActivity activity;

    public PdfDescriptorLoader(PdfViewerActivity pdfViewerActivity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = pdfViewerActivity;
    }

    @Override
    public final Object invoke(Object o, Object continuation) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) o;
        // create builds a fresh instance bound to the given continuation; the scope argument is
        // not kept.
        return ((PdfDescriptorLoader) create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new PdfDescriptorLoader(this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.d_2.q0(result);
        PdfViewerActivity activity = this.activity;
        XFile file = activity.getDocument();
        Object session = null;
        // Without a document nothing is opened and the method ends by throwing.
        if (file == null) {
            l2.h_2.h("file");
            throw null;
        }
        String scheme = file.scheme;
        // The hash picks a candidate branch and equals confirms it; a scheme whose hash collides
        // but whose text differs falls through to the provider path below.
        int hashCode = scheme.hashCode();
        String path = file.path;
        ParcelFileDescriptor descriptor;
        // The labels act as jumps: break fromUri goes to the content-URI open after the inner
        // block, and break opened skips to the renderer step with descriptor already set.
        opened: {
            fromUri: {
                if (hashCode != 113624) {
                    if (hashCode != 3143036) {
                        if (hashCode == 109400031 && scheme.equals("share")) {
                            break fromUri;
                        }
                    } else if (scheme.equals("file")) {
                        Object attempt;
                        try {
                            attempt = ParcelFileDescriptor.open(new File(path), 268435456);
                        } catch (Throwable e) {
                            attempt = l3.d_2.E(e);
                        }
                        Throwable error = W1.e_2.a(attempt);
                        if (error != null) {
                            Log.w("twig-pdf", "cannot open local " + path, error);
                        }
                        // A Result.Failure means the open threw, so it maps to null; otherwise
                        // attempt is the descriptor itself.
                        descriptor = (ParcelFileDescriptor) (attempt instanceof kotlin.Result.Failure ? null : attempt);
                        break opened;
                    }
                } else if (scheme.equals("saf")) {
                    break fromUri;
                }
                // Any other scheme is served through the app's own provider.
                Object attempt;
                try {
                    attempt = activity.getContentResolver().openFileDescriptor(StreamProvider.Companion.buildStreamUri(activity, file), "r");
                } catch (Throwable e) {
                    attempt = l3.d_2.E(e);
                }
                Throwable error = W1.e_2.a(attempt);
                if (error != null) {
                    Log.w("twig-pdf", A.d_2.o("no fd for ", scheme, ":", path), error);
                }
                descriptor = (ParcelFileDescriptor) (attempt instanceof kotlin.Result.Failure ? null : attempt);
                break opened;
            }
            Object attempt;
            try {
                // For share and saf the stored path is itself a URI string, which is parsed and
                // opened in read mode.
                attempt = activity.getContentResolver().openFileDescriptor(Uri.parse(path), "r");
            } catch (Throwable e) {
                attempt = l3.d_2.E(e);
            }
            Throwable error = W1.e_2.a(attempt);
            if (error != null) {
                Log.w("twig-pdf", "no fd from provider " + path, error);
            }
            descriptor = (ParcelFileDescriptor) (attempt instanceof kotlin.Result.Failure ? null : attempt);
        }
        // Every branch arrives here, possibly with a null descriptor; a null renderer, however it
        // arises, leads to the cache fallback.
        app.ui.PdfPageRenderer renderer = app.ui.UiHelpers.openPdfRenderer(descriptor, path);
        if (renderer != null) {
            session = renderer;
        } else {
            // Fall back to a local copy of the document.
            Object attempt;
            try {
                // The copy can throw; the error is logged and becomes a null file, and then the
                // method returns null.
                attempt = FileActions.materializeToCache(activity, file);
            } catch (Throwable e) {
                attempt = l3.d_2.E(e);
            }
            Throwable error = W1.e_2.a(attempt);
            if (error != null) {
                Log.w("twig-pdf", A.d_2.o("materialize failed: ", scheme, ":", path), error);
            }
            File cached = (File) (attempt instanceof kotlin.Result.Failure ? null : attempt);
            if (cached != null) {
                Object reopened;
                try {
                    reopened = ParcelFileDescriptor.open(cached, 268435456);
                } catch (Throwable e2) {
                    reopened = l3.d_2.E(e2);
                }
                Throwable error2 = W1.e_2.a(reopened);
                if (error2 != null) {
                    Log.w("twig-pdf", "cannot open the cached copy " + cached, error2);
                }
                // session is still null at this point, so it holds the reopened descriptor only
                // when the open succeeded; otherwise null is handed to the renderer helper.
                if (!(reopened instanceof kotlin.Result.Failure)) {
                    session = reopened;
                }
                session = app.ui.UiHelpers.openPdfRenderer((ParcelFileDescriptor) session, cached.getPath());
            }
        }
        // The renderer from the first attempt or from the cached copy, or null when neither
        // produced one.
        return session;
    }
}
