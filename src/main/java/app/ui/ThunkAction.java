package app.ui;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.coroutines.DisposableHandle;

public final class ThunkAction extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function0 {
    public final int kind;

    public ThunkAction(int i, Object obj, Class cls, String str, String str2, int i2, int i3) {
        super(i, obj, cls, str, str2, i2);
        this.kind = i3;
    }

    /**
     * The receiver must match kind: 0 needs a BrowserViewModel, 1 an AtomicBoolean, any other value
     * a DisposableHandle. Kind 1 returns the flag; the others return E2.k_2.a.
     */
    @Override
    public final Object invoke() {
        int i = this.kind;
        Object obj = this.receiver;
        switch (i) {
            case 0:
                ((BrowserViewModel) obj).rebuildList();
                return E2.k_2.a;
            case 1:
                return Boolean.valueOf(((AtomicBoolean) obj).get());
            case 2:
                ((DisposableHandle) obj).dispose();
                return E2.k_2.a;
            default:
                ((DisposableHandle) obj).dispose();
                return E2.k_2.a;
        }
    }
}
