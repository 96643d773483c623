/*
 * Supplies the Bundle to save for one of three owners, picked by kind: a small Bundle built from
 * an ActivityHolder's model, a PopupController's own saved state, or the result of a
 * SavedStateHandle's provider.
 */
package app.media;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;
import app.tasks.ActivityHolder;
import controls.PopupController;
import runtime.Intrinsics;
import state.BundleProvider;

public final class BundleSupplier implements BundleProvider {
    public final int kind;
    public final Object source;

    public BundleSupplier(int i, Object obj) {
        this.kind = i;
        this.source = obj;
    }

    @Override
    public final Bundle saveState() {
        int i = this.kind;
        Object obj = this.source;
        // Kind 0 stores the model's selectedText under "id", and any kind other than 0 or 1 treats
        // source as a SavedStateHandle, so kind and the type of source must match or the cast
        // throws.
        switch (i) {
            case 0:
                ActivityHolder activityHolder = (ActivityHolder) obj;
                Intrinsics.checkNotNullParameter("this$0", activityHolder);
                Bundle bundle = new Bundle();
                bundle.putString("id", ((TextViewModel) activityHolder.model).selectedText);
                return bundle;
            case 1:
                return ((PopupController) obj).saveState();
            default:
                return SavedStateHandle.savedStateProvider$lambda$0((SavedStateHandle) obj);
        }
    }
}
