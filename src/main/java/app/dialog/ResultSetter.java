package app.dialog;

import E2.Result;
import E2.Unit;
import S2.Function1;
import T2.Lambda;

/**
 * Both variants do the same thing: they copy the incoming Result's value into a new Result stored
 * in holder.X.
 */
public final class ResultSetter extends Lambda implements Function1 {
    public final int variant;
    public final T2.p_2 holder;

    public ResultSetter(T2.p_2 callback, int i) {
        super(1);
        this.variant = i;
        this.holder = callback;
    }

    @Override // S2.Function1
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                this.holder.X = new Result(((Result) obj).value);
                return Unit.INSTANCE;
            default:
                this.holder.X = new Result(((Result) obj).value);
                return Unit.INSTANCE;
        }
    }
}
