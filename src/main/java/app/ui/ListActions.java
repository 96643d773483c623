/*
 * Runs one action on the browser fragment for a list of selected items, with the action picked by
 * the kind fixed at construction. Most kinds pass the items to a single fragment method. Kinds 2
 * and 3 both go to confirmTransfer, with different flags. Kind 8 builds a FileStorage tied to the
 * fragment's view lifecycle owner and starts a ConfirmDeleteContinuation with it. Each handled
 * kind returns E2.k_2.a.
 */
package app.ui;

import java.util.ArrayList;

import app.anim.FileStorage;
import androidx.lifecycle.LifecycleOwner;

/**
 * One selection action per kind. Kinds 7, 9 and from 10 on stand in ListActionsDetached, out of
 * the build; nothing here creates them, and the default branch refuses them.
 */
public final class ListActions extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final BrowserFragment owner;
    public final ArrayList items;

    public ListActions(BrowserFragment owner, ArrayList items, int kind) {
        super(0);
        this.kind = kind;
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.owner.deleteSelection(this.items);
                return E2.k_2.a;
            case 1:
                BrowserFragment.updateSelection(this.owner, this.items);
                return E2.k_2.a;
            case 2:
                // Kinds 2 and 3 differ only in the first flag, which is false here and true for
                // kind 3; the other two flags are true and false in both.
                this.owner.confirmTransfer(this.items, false, true, false);
                return E2.k_2.a;
            case 3:
                this.owner.confirmTransfer(this.items, true, true, false);
                return E2.k_2.a;
            case 4:
                this.owner.showRenameDialog(this.items);
                return E2.k_2.a;
            case 5:
                this.owner.extractSelection(this.items, false);
                return E2.k_2.a;
            case 6:
                this.owner.restoreLocations(this.items);
                return E2.k_2.a;
            case 8:
                BrowserFragment browser8 = this.owner;
                LifecycleOwner viewOwner8;
                // The view lifecycle owner is read once and used twice: it goes to the FileStorage
                // here, and to androidx.lifecycle.U_2.e on the next line.
                FileStorage fileStorage8 = new FileStorage(browser8.requireContext(), viewOwner8 = browser8.getViewLifecycleOwner(), new SettingsActionLambda(browser8, 16));
                // The same items list passed to this lambda is handed to ConfirmDeleteContinuation
                // together with the new FileStorage.
                c3.x_2.p(androidx.lifecycle.U_2.e(viewOwner8), null, null, new ConfirmDeleteContinuation(fileStorage8, null, this.items), 3);
                return E2.k_2.a;
            default:
                throw new IllegalStateException("kind " + this.kind);
        }
    }
}
