package app.ui;

import T2.Intrinsics;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Keeps the directory-count requests that are still wanted (DirectoryCountCache.priority; was kind 4,
 * INVOKE_GETTER, of ActionLambda3).
 */
public final class LiveRequestFilter extends Lambda implements Function1 {
    public static final LiveRequestFilter INSTANCE = new LiveRequestFilter();

    public LiveRequestFilter() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
            CountRequest valueHolder = (CountRequest) obj;
            Intrinsics.checkNotNullParameter("it", valueHolder);
            return Boolean.valueOf(valueHolder.isLive());
    }
}
