/*
 * Coroutine body that resolves both sides of a comparison into files. It reads the left and right
 * configs of the stored ServerConfig, converts each with CoreUtils.toFile against the activity,
 * and returns them as a Pair. invoke creates a fresh instance through create with the same
 * activity and config, then runs invokeSuspend directly; no step suspends.
 */
package app.ui;

import app.dialog.BackupConfig;
import app.dialog.ServerConfig;
import app.util.CoreUtils;

import com.dormeno.app.ui.CompareActivity;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CompareDataLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CompareActivity activity;
    public final ServerConfig pair;

    public CompareDataLoader(CompareActivity compareActivity, ServerConfig serverConfig, Continuation continuation) {
        super(2, continuation);
        this.activity = compareActivity;
        this.pair = serverConfig;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        return ((CompareDataLoader) create(scope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        CompareActivity compareActivity = this.activity;
        ServerConfig pair = this.pair;
        return new CompareDataLoader(compareActivity, pair, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoreUtils.throwOnFailure(obj);
        ServerConfig pair = this.pair;
        BackupConfig left = pair.left;
        CompareActivity activity = this.activity;
        // The left side is converted first and always becomes the pair's first element, with the
        // right side second.
        return new Pair(CoreUtils.toFile(activity, left), CoreUtils.toFile(activity, pair.right));
    }
}
