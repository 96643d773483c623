/*
 * Performs one of two actions for a PlaylistActivity, chosen by the branch fixed at construction.
 * Branch 0 finishes the activity and returns Unit. Any other branch returns the activity-scoped
 * ViewerViewModel, so callers must cast the result according to the branch they created.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import androidx.lifecycle.ViewModelProvider;
import com.dormeno.app.ui.PlaylistActivity;

public final class PlaylistAction extends Lambda implements Function0 {

    public final int branch;
    public final PlaylistActivity activity;

    public PlaylistAction(PlaylistActivity playlistActivity, int branch) {
        super(0);
        this.branch = branch;
        this.activity = playlistActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.branch) {
            case 0:
                this.activity.finish();
                return Unit.INSTANCE;
            default:
                // ViewModelProvider keeps one ViewerViewModel per activity store, so repeated
                // calls return the same instance until the activity is finished for good.
                return (ViewerViewModel) new ViewModelProvider(this.activity).get(Reflection.getOrCreateKotlinClass(ViewerViewModel.class));
        }
    }
}
