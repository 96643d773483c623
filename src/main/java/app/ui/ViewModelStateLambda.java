/*
 * Supplies view-model plumbing from a ViewModelStoreOwner held behind a Lazy, with $id choosing
 * what is read on each invoke. Ids 0 and 2 return the owner's ViewModelStore. Every other id
 * returns the owner's default CreationExtras, or CreationExtras.Empty when the owner has no
 * default factory. Nothing is read from the Lazy until invoke runs.
 */
package app.ui;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

/**
 * Ids 0 and 2 return x() of the owner. Id 1 and every other id return its n() when it is an
 * HasDefaultViewModelProviderFactory, and U.a_2.b otherwise.
 */
public final class ViewModelStateLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final int $id;
    /**
     * Typed as Object but always a kotlin.Lazy, since the only constructor takes one. Each branch
     * casts it back.
     */
    public final Object lazy;

    public ViewModelStateLambda(kotlin.Lazy lazy, int i) {
        super(0);
        this.$id = i;
        this.lazy = lazy;
    }

    @Override
    public final Object invoke() {
        switch (this.$id) {
            case 0:
                return ((ViewModelStoreOwner) ((kotlin.Lazy) this.lazy).getValue()).getViewModelStore();
            case 1:
                ViewModelStoreOwner storeOwner = (ViewModelStoreOwner) ((kotlin.Lazy) this.lazy).getValue();
                // An owner that fails this instanceof check gets the empty extras in place of its
                // own.
                HasDefaultViewModelProviderFactory factoryOwner = storeOwner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) storeOwner : null;
                return factoryOwner != null ? factoryOwner.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            case 2:
                return ((ViewModelStoreOwner) ((kotlin.Lazy) this.lazy).getValue()).getViewModelStore();
            default:
                ViewModelStoreOwner storeOwner2 = (ViewModelStoreOwner) ((kotlin.Lazy) this.lazy).getValue();
                HasDefaultViewModelProviderFactory factoryOwner2 = storeOwner2 instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) storeOwner2 : null;
                return factoryOwner2 != null ? factoryOwner2.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
        }
    }
}
