package app.media;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

public final class StoreProviderLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final kotlin.Lazy owner;

    public StoreProviderLambda(kotlin.Lazy owner, int kind) {
        super(0);
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * The owner is fetched from lazyOwner on every call. Kind 0 returns its l(). Otherwise an
     * owner that is also an HasDefaultViewModelProviderFactory supplies a(), and any other owner gets U.a_2.b.
     */
    @Override
    public final Object invoke() {
        int kind = this.kind;
        kotlin.Lazy lazyOwner = this.owner;
        switch (kind) {
            case 0:
                return ((ViewModelStoreOwner) lazyOwner.getValue()).getViewModelStore();
            default:
                ViewModelStoreOwner storeOwner = (ViewModelStoreOwner) lazyOwner.getValue();
                HasDefaultViewModelProviderFactory factoryOwner = null;
                if (storeOwner instanceof HasDefaultViewModelProviderFactory) {
                    factoryOwner = (HasDefaultViewModelProviderFactory) storeOwner;
                }
                if (factoryOwner != null) {
                    return factoryOwner.getDefaultViewModelCreationExtras();
                }
                return CreationExtras.Empty.INSTANCE;
        }
    }
}
