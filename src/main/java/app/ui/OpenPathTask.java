package app.ui;

import app.fs2.XFile;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

/**
 * Coroutine of the "go to path" dialog (ActionClickListener2 mode 5), launched in the view model's
 * scope: looks the typed segments up below rootKey / base on the IO dispatcher
 * (BrowserViewModel.resolvePath, exact names first), then opens the folder reached in the
 * pane with the named file, if the last segment was a file, selected in it. A segment that
 * matches nothing (or a failing listing) is shown as the pane's error.
 */
public final class OpenPathTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BrowserViewModel viewModel;
    public final String rootKey;
    public final XFile base;
    public final ArrayList segments;
    public int label;

    public OpenPathTask(BrowserViewModel viewModel, String rootKey, XFile base, ArrayList segments, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.rootKey = rootKey;
        this.base = base;
        this.segments = segments;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((OpenPathTask) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new OpenPathTask(this.viewModel, this.rootKey, this.base, this.segments, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        try {
            switch (this.label) {
                case 0:
                    ResultKt.throwOnFailure(result);
                    this.label = 1;
                    result = BuildersKt.withContext(Dispatchers.getIO(), new ResolveBlock(this.viewModel, this.rootKey, this.base, this.segments, null), this);
                    if (result == suspended) {
                        return suspended;
                    }
                    break;
                case 1:
                    ResultKt.throwOnFailure(result);
                    break;
                default:
                    throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
            }
        } catch (CancellationException cancelled) {
            throw cancelled;
        } catch (Throwable error) {
            BrowserViewModel.reportError(this.viewModel, error, null);
            return Unit.INSTANCE;
        }
        // TargetBinding's target is the deepest folder reached, its source the file the last
        // segment named (null when every segment was a folder).
        TargetBinding binding = (TargetBinding) result;
        this.viewModel.navigate(binding.target, binding.source, true, false);
        return Unit.INSTANCE;
    }

    /** The IO part: the lookup's TargetBinding is the block's result. */
    public static final class ResolveBlock extends SuspendLambda implements Function2<Object, Object, Object> {
        public final BrowserViewModel viewModel;
        public final String rootKey;
        public final XFile base;
        public final ArrayList segments;

        public ResolveBlock(BrowserViewModel viewModel, String rootKey, XFile base, ArrayList segments, Continuation completion) {
            super(2, completion);
            this.viewModel = viewModel;
            this.rootKey = rootKey;
            this.base = base;
            this.segments = segments;
        }

        @Override
        public final Object invoke(Object scope, Object completion) {
            return ((ResolveBlock) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Continuation create(Object value, Continuation completion) {
            return new ResolveBlock(this.viewModel, this.rootKey, this.base, this.segments, completion);
        }

        @Override
        public final Object invokeSuspend(Object result) {
            ResultKt.throwOnFailure(result);
            return this.viewModel.resolvePath(this.rootKey, this.base, this.segments, false);
        }
    }
}
