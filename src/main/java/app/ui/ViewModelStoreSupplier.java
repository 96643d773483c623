/*
 * Supplies the ViewModelProvider.Factory for a lazily resolved store owner, falling back to the
 * fragment's own default factory. Both kind branches run identical code, so kind does not change
 * the result.
 */
package app.ui;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

public final class ViewModelStoreSupplier extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final BrowserFragment fallback;
    public final int kind;
    /**
     * Held as Object, but both branches cast it back to kotlin.Lazy.
     */
    public final Object lazyStore;

    public ViewModelStoreSupplier(BrowserFragment browserFragment, kotlin.Lazy lazy, int kind) {
        super(0);
        this.kind = kind;
        this.fallback = browserFragment;
        this.lazyStore = lazy;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // getValue resolves the Lazy, creating the owner on the first call.
                ViewModelStoreOwner owner = (ViewModelStoreOwner) ((kotlin.Lazy) this.lazyStore).getValue();
                HasDefaultViewModelProviderFactory factoryOwner = owner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) owner : null;
                ViewModelProvider.Factory factory = factoryOwner != null ? factoryOwner.getDefaultViewModelProviderFactory() : null;
                // The owner's factory is used when the owner implements
                // HasDefaultViewModelProviderFactory; otherwise factory stays null and the
                // fragment's default factory is returned.
                return factory == null ? this.fallback.getDefaultViewModelProviderFactory() : factory;
            default:
                ViewModelStoreOwner owner2 = (ViewModelStoreOwner) ((kotlin.Lazy) this.lazyStore).getValue();
                HasDefaultViewModelProviderFactory factoryOwner2 = owner2 instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) owner2 : null;
                ViewModelProvider.Factory factory2 = factoryOwner2 != null ? factoryOwner2.getDefaultViewModelProviderFactory() : null;
                return factory2 == null ? this.fallback.getDefaultViewModelProviderFactory() : factory2;
        }
    }
}
