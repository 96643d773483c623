package app.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * Launch block (on the main dispatcher) of the media listing's progress (ActionLambda2 variant 5):
 * shows the entries counted so far and the path being listed as the viewer's busy load state.
 */
public final class ProgressUpdateJob implements Function2<Object, Continuation<? super Unit>, Object> {
    public final ViewerViewModel viewModel;
    public final int count;
    public final String path;

    /** The last argument (a continuation of the launch-block form) is unused. */
    public ProgressUpdateJob(ViewerViewModel viewModel, int count, String path, Continuation continuation) {
        this.viewModel = viewModel;
        this.count = count;
        this.path = path;
    }

    @Override
    public final Object invoke(Object scope, Continuation<? super Unit> continuation) {
        // 24 leaves added and error empty; busy stays set while the listing runs.
        this.viewModel.uiState.setValue(new LoadState(this.count, this.path, null, null, 24));
        return Unit.INSTANCE;
    }
}
