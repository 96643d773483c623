/*
 * One-argument callback that ignores its argument, runs the storage's onConfirm as a no-argument
 * function and returns Unit.
 */
package app.ui;

import app.anim.FileStorage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ConfirmCallback extends Lambda implements Function1 {

    /**
     * Only selects a branch in invoke.
     */
    public final int action;

    public final FileStorage storage;

    public ConfirmCallback(FileStorage fileStorage, int action) {
        super(1);
        this.action = action;
        this.storage = fileStorage;
    }

    @Override
    public final Object invoke(Object obj) {
        // Every branch makes the same call, so any action value, including ones other than 0 and
        // 1, ends in onConfirm.
        switch (this.action) {
            case 0:
                ((Function0) this.storage.onConfirm).invoke();
                Unit unit = Unit.INSTANCE;
                return unit;
            case 1:
                ((Function0) this.storage.onConfirm).invoke();
                Unit unit2 = Unit.INSTANCE;
                return unit2;
            default:
                ((Function0) this.storage.onConfirm).invoke();
                Unit unit3 = Unit.INSTANCE;
                return unit3;
        }
    }
}
