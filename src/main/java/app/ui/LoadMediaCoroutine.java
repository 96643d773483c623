/*
 * A coroutine body that resolves a media file by name, either from the local file source or
 * through a saved connection chosen by path. It returns the outcome wrapped in g_2. create copies
 * activity, path and name into a fresh instance and stores the scope, and invoke builds one and
 * runs invokeSuspend at once. Any error inside the try, such as a missing connection or a file
 * that is absent or a directory, is caught and stored as a failure value instead of thrown.
 */
package app.ui;

import android.content.Context;

import app.dialog.ConnectionRegistry;
import app.dialog.SavedConnection;
import app.dialog.CommandDefaults;
import app.fs2.FileSourceFactory;
import app.fs2.XFile;
import kotlinx.coroutines.CoroutineScope;
import com.dormeno.app.R;
import com.dormeno.app.ui.MediaPlayerActivity;
import common.ResultKt;
import E2.g_2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import T2.Intrinsics;

import java.util.concurrent.ConcurrentHashMap;

/** Resolves a media file, locally or through a saved connection, wrapping the outcome in a Result. */
public final class LoadMediaCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set only by create.
     */
    public Object scope;
    public final String path;
    public final MediaPlayerActivity activity;
    public final String name;

    public LoadMediaCoroutine(Continuation completion, MediaPlayerActivity activity, String path, String name) {
        // Arity 2 matches Function2, taking a scope and a continuation.
        super(2, completion);
        this.path = path;
        this.activity = activity;
        this.name = name;
    }

    @Override
     public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((LoadMediaCoroutine) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        MediaPlayerActivity activity = this.activity;
        String name = this.name;
        LoadMediaCoroutine coroutine = new LoadMediaCoroutine(completion, activity, path, name);
        coroutine.scope = scope;
        return coroutine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutinesCOROUTINE_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;

        ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        String path = this.path;
        Object value;
        try {
            // A non-empty path names a saved connection; an empty path uses the "file" scheme. For
            // example "" resolves locally, and "media" looks up the saved connection "media".
            boolean isRemote = (path.length() != 0);
            MediaPlayerActivity mediaPlayerActivity = this.activity;

            String scheme;
            if (isRemote) {
                final ConcurrentHashMap connections = ConnectionRegistry.connections;

                final SavedConnection findByLabel = ConnectionRegistry.findSaved(mediaPlayerActivity, path);
                // No saved connection gives an IllegalStateException with the localized message,
                // which the catch below turns into a failure.
                if (findByLabel == null) {

                    String string = mediaPlayerActivity.getString(R.string.error_no_connection);
                    Intrinsics.d("getString(...)", string);

                    String strT = string.toString();
                    throw new IllegalStateException(strT);
                }

                // The scheme returned by connect picks the file source that resolves name.
                scheme = ConnectionRegistry.connect(mediaPlayerActivity, findByLabel, CommandDefaults.ignoreString);
            }
            else {

                scheme = "file";
            }
            XFile fileA = FileSourceFactory.forScheme(scheme).resolve(name);
            // Both a null result and a directory count as not found.
            if (fileA == null || fileA.isDir) {
                String string2 = mediaPlayerActivity.getString(R.string.error_file_not_found);
                Intrinsics.d("getString(...)", string2);

                String strT = string2.toString();
                throw new IllegalArgumentException(strT);
            }
            value = fileA;
        } catch (Throwable th) {
            value = ResultKt.createFailure(th);
        }
        return new g_2(value);
    }
}
