/*
 * Adapts flow emissions to the main activity. The instance built with id 0 treats each emitted
 * value as a UiState and renders it. Any other id ignores the value and reports a flag change.
 * Both branches return Unit.
 */
package app.dialog;

import app.cache.UiState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import app.flow.Collector;

import com.dormeno.app.MainActivity;

public final class MainActivityCallback implements Collector {
    public final int switchId;
    public final MainActivity activity;

    public MainActivityCallback(MainActivity mainActivity, int switchId) {
        this.switchId = switchId;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj, Continuation continuation) {
        switch (this.switchId) {
            case 0:
                UiState state = (UiState) obj;
                this.activity.renderState(state);
                return Unit.INSTANCE;
            default:
                this.activity.onFlagChanged();
                return Unit.INSTANCE;
        }
    }
}
