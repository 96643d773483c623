/*
 * Coroutine body that opens the viewer's current document as a PDF renderer, trying a direct file
 * descriptor first and a cached local copy second. The descriptor source depends on the XFile
 * scheme. saf and share paths are parsed as URIs for the content resolver, file paths are opened
 * as local files, and any other scheme goes through the URI that StreamProvider builds. Each step
 * catches every Throwable and logs it under the twig-pdf tag instead of throwing. The renderer, or
 * null, is both stored in the shared holder and returned.
 */
package app.ui;

import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.dormeno.app.StreamProvider;
import com.dormeno.app.ui.PdfViewerActivity;

import java.io.File;
import java.util.Set;

import app.dialog.FileIntents;
import app.fs2.XFile;
import app.util.HashUtils;

public final class PdfDescriptorLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final PdfViewerActivity activity;
    public final String name;
    /**
     * Shared with the caller; its element is overwritten on every run with the final renderer or
     * null.
     */
    public final kotlin.jvm.internal.Ref.ObjectRef holder;

    public PdfDescriptorLoader(PdfViewerActivity pdfViewerActivity, String str, kotlin.jvm.internal.Ref.ObjectRef callback, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = pdfViewerActivity;
        this.name = str;
        this.holder = callback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((PdfDescriptorLoader) create(coroutineScope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new PdfDescriptorLoader(this.activity, this.name, this.holder, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object objCreateFailure;
        Object objCreateFailure2;
        Object objCreateFailure3;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        PdfViewerActivity pdfViewerActivity = this.activity;
        XFile xFile = pdfViewerActivity.getDocument();
        Object result = null;
        // The document must be set before this runs; with null, the job calls T2.i.h and throws
        // before any descriptor is opened.
        if (xFile == null) {
            T2.i.h("file");
            throw null;
        }
        String str = xFile.scheme;
        String path = xFile.path;
        ParcelFileDescriptor parcelFileDescriptor;
        // Scheme matching is exact and case-sensitive, so "SAF" falls through to the
        // stream-provider branch.
        if (str.equals("saf") || str.equals("share")) {
            // the path already holds a content URI
            try {
                objCreateFailure3 = pdfViewerActivity.getContentResolver().openFileDescriptor(Uri.parse(path), "r");
            } catch (Throwable th) {
                objCreateFailure3 = T3.d_2.t(th);
            }
            Throwable thExceptionOrNull = E2.g_2.a(objCreateFailure3);
            if (thExceptionOrNull != null) {
                Log.w("twig-pdf", "no fd from provider " + path, thExceptionOrNull);
            }
            // If the result is a kotlin.Result.Failure, the descriptor becomes null and is still
            // handed to openPdfRenderer below.
            parcelFileDescriptor = (ParcelFileDescriptor) (objCreateFailure3 instanceof kotlin.Result.Failure ? null : objCreateFailure3);
        } else if (str.equals("file")) {
            try {
                // Opened straight from the path, without the content resolver.
                objCreateFailure2 = ParcelFileDescriptor.open(new File(path), 268435456);
            } catch (Throwable th2) {
                objCreateFailure2 = T3.d_2.t(th2);
            }
            Throwable thExceptionOrNull2 = E2.g_2.a(objCreateFailure2);
            if (thExceptionOrNull2 != null) {
                Log.w("twig-pdf", "cannot open local " + path, thExceptionOrNull2);
            }
            parcelFileDescriptor = (ParcelFileDescriptor) (objCreateFailure2 instanceof kotlin.Result.Failure ? null : objCreateFailure2);
        } else {
            // other schemes are served through the app's own stream provider
            try {
                // Any scheme other than these three still gets a descriptor if the stream URI
                // built for this XFile can be opened.
                objCreateFailure3 = pdfViewerActivity.getContentResolver().openFileDescriptor(StreamProvider.Companion.buildStreamUri(pdfViewerActivity, xFile), "r");
            } catch (Throwable th3) {
                objCreateFailure3 = T3.d_2.t(th3);
            }
            Throwable thExceptionOrNull3 = E2.g_2.a(objCreateFailure3);
            if (thExceptionOrNull3 != null) {
                Log.w("twig-pdf", HashUtils.concat("no fd for ", str, ":", path), thExceptionOrNull3);
            }
            parcelFileDescriptor = (ParcelFileDescriptor) (objCreateFailure3 instanceof kotlin.Result.Failure ? null : objCreateFailure3);
        }
        String str5 = this.name;
        // openPdfRenderer is given the descriptor even when it is null, and only a null return
        // starts the fallback below.
        PdfPageRenderer pdfPageRendererOpenPdfRenderer = UiHelpers.openPdfRenderer(parcelFileDescriptor, str5);
        if (pdfPageRendererOpenPdfRenderer != null) {
            result = pdfPageRendererOpenPdfRenderer;
        } else {
            // fall back to a local copy of the document
            try {
                Set set = FileIntents.TEXT_EXTENSIONS;
                // The fallback asks FileIntents for a cached File of the same XFile; a failure is
                // logged and leaves the result null.
                objCreateFailure = FileIntents.getCachedFile(pdfViewerActivity, xFile);
            } catch (Throwable th4) {
                objCreateFailure = T3.d_2.t(th4);
            }
            Throwable thExceptionOrNull4 = E2.g_2.a(objCreateFailure);
            if (thExceptionOrNull4 != null) {
                Log.w("twig-pdf", HashUtils.concat("materialize failed: ", str, ":", path), thExceptionOrNull4);
            }
            File file = (File) (objCreateFailure instanceof kotlin.Result.Failure ? null : objCreateFailure);
            // With no cached file, result stays null and that is what the holder receives.
            if (file != null) {
                try {
                    objCreateFailure3 = ParcelFileDescriptor.open(file, 268435456);
                } catch (Throwable th5) {
                    objCreateFailure3 = T3.d_2.t(th5);
                }
                Throwable thExceptionOrNull5 = E2.g_2.a(objCreateFailure3);
                if (thExceptionOrNull5 != null) {
                    Log.w("twig-pdf", "cannot open the cached copy " + file, thExceptionOrNull5);
                }
                // result is still null at this point, so it only changes when the cached copy
                // opened.
                if (!(objCreateFailure3 instanceof kotlin.Result.Failure)) {
                    result = objCreateFailure3;
                }
                // openPdfRenderer is called even when the cached open failed, in which case it
                // gets a null descriptor.
                result = UiHelpers.openPdfRenderer((ParcelFileDescriptor) result, str5);
            }
        }
        this.holder.element = result;
        return result;
    }
}
