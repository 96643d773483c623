/*
 * Wraps a FileStorage in a no-argument callback whose action is fixed by the kind given at
 * construction; every call returns Unit.
 */
package app.ui;

import app.anim.FileStorage;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;
import androidx.lifecycle.LifecycleOwner;

/**
 * Kind 0 runs the owner's onConfirm. Any other kind launches a FileStorageJob for the same storage.
 */
public final class StorageAction extends Lambda implements Function0 {
    /**
     * Only 0 is singled out; every other value takes the same branch.
     */
    public final int kind;
    public final FileStorage owner;

    public StorageAction(FileStorage fileStorage, int i) {
        super(0);
        this.kind = i;
        this.owner = fileStorage;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((Function0) (Lambda) this.owner.onConfirm).invoke();
                return Unit.INSTANCE;
            default:
                FileStorage fileStorage = this.owner;
                // host must be a LifecycleOwner or this cast throws; the job receives the same
                // storage and a null continuation.
                c3.x_2.p(androidx.lifecycle.U_2.e((LifecycleOwner) fileStorage.host), null, null, new FileStorageJob(fileStorage, null), 3);
                return Unit.INSTANCE;
        }
    }
}
