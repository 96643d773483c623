package app.ui;

import app.anim.FileStorage;

import E2.Unit;

import S2.Function0;

import T2.Lambda;

/**
 * Kind 0 runs the owner's onClose. Any other kind launches a FileStorageJob for the same storage.
 */
public final class ActionFunction02 extends Lambda implements Function0 {
    public final int kind;
    public final FileStorage owner;

    public ActionFunction02(FileStorage fileStorage, int i) {
        super(0);
        this.kind = i;
        this.owner = fileStorage;
    }

    @Override // S2.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((Function0) (Lambda) this.owner.onClose).invoke();
                return Unit.INSTANCE;
            default:
                FileStorage fileStorage = this.owner;
                c3.x_2.p(androidx.lifecycle.U_2.e((S.b0_2) fileStorage.host), null, null, new FileStorageJob(fileStorage, null), 3);
                return Unit.INSTANCE;
        }
    }
}
