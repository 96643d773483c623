/*
 * Zero-argument supplier chosen by kind. Kind 0 returns the owner's dispatcher. Every other kind
 * builds a new SearchManager each time it is invoked.
 */
package app.ui;

/** Supplies the view model's dispatcher or a new search manager, depending on its kind. */
public final class RebuildAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final int kind;
    public final BrowserViewModel owner;

    public RebuildAction(BrowserViewModel owner, int kind) {
        super(0);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: {
                return owner.getDispatcher();
            }
            case 1: default: {
                // The manager gets the application, a value derived from the owner, a kind-0
                // RebuildAction as its dispatcher supplier, and a thunk bound to the owner's
                // rebuild().
                return new SearchManager(owner.getApplication(), androidx.lifecycle.U_2.g(owner), new RebuildAction(owner, 0), new ThunkAction(0, owner, BrowserViewModel.class, "rebuild", "rebuild()V", 0, 0));
            }
        }
    }
}
