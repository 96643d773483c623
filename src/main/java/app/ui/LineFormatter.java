package app.ui;

import app.fs2.XFile;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * The line transform of ShareTargetChecker.summary: kind 0 writes one probed archive root (the
 * first path component of its entries), kind 1 one source file by its name.
 */
public final class LineFormatter extends Lambda implements Function1 {
    public final ShareTargetChecker owner;
    public final int kind;

    public LineFormatter(ShareTargetChecker owner, int kind) {
        super(1);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object item) {
        if (kind == 0) {
            return String.valueOf(item);
        }
        return ((XFile) item).getName();
    }
}
