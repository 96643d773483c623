/*
 * Suspend lambda that probes two files with UiHelpers.probe and returns both results as a Pair,
 * first file then second. Each run gets a fresh object: create copies the two captured files into
 * a new instance bound to the given continuation, and invoke starts that copy's invokeSuspend.
 */
package app.ui;

import app.fs2.XFile;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ComparisonCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final XFile $fileA;
    public final XFile $fileB;

    public ComparisonCoroutine(XFile xFile, XFile xFile2, Continuation continuation) {
        super(2, continuation);
        this.$fileA = xFile;
        this.$fileB = xFile2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ComparisonCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ComparisonCoroutine(this.$fileA, this.$fileB, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume value is rethrown here, before either file is probed.
        ResultKt.throwOnFailure(obj);
        return new Pair(UiHelpers.probe(this.$fileA), UiHelpers.probe(this.$fileB));
    }
}
