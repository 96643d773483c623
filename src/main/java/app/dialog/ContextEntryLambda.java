/*
 * Wraps ConnectionDialog.acceptFingerprint as a Kotlin one-argument function. The argument is
 * taken as a fingerprint string and accepted for the captured context and SourceConfig entry.
 * Every kind runs the same call and returns kotlin.Unit, so the only effect is the one
 * acceptFingerprint has.
 */
package app.dialog;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

/** One-argument lambda bodies over a context and a {@link SourceConfig}; {@code kind} picks which one runs. */
public final class ContextEntryLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final Context context;
    public final SourceConfig entry;

    public ContextEntryLambda(Context context, SourceConfig entry, int i) {
        super(1);
        this.kind = i;
        this.context = context;
        this.entry = entry;
    }

    @Override
    public final Object invoke(Object arg) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Context context = this.context;
        SourceConfig entry = this.entry;
        switch (this.kind) {
            // The argument must be a String; any other type fails the cast with ClassCastException
            // before anything is accepted.
            case 0:
                String fp = (String) arg;
                T2.i.e("fp", fp);
                ConcurrentHashMap map = ConnectionDialog.map;
                ConnectionDialog.acceptFingerprint(context, entry, fp);
                return unit;
            default:
                String fp2 = (String) arg;
                T2.i.e("fp", fp2);
                ConcurrentHashMap map2 = ConnectionDialog.map;
                ConnectionDialog.acceptFingerprint(context, entry, fp2);
                return unit;
        }
    }
}
