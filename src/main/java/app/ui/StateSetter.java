/*
 * Collects DirStat values from a flow, stores each one in the cache state and asks the view model
 * to rebuild its list.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlinx.coroutines.flow.FlowCollector;
import app.internal.Intrinsics;

public final class StateSetter implements FlowCollector {
    public final int kind;
    public final CacheState holder;
    public final BrowserViewModel host;

    public StateSetter(CacheState cacheState, BrowserViewModel browserState, int i) {
        this.kind = i;
        this.holder = cacheState;
        this.host = browserState;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0: {
                DirStat dirStat = (DirStat) obj;
                CacheState cacheState = this.holder;
                Intrinsics.checkNotNullParameter("<set-?>", dirStat);
                cacheState.stats = dirStat;
                // The rebuild comes after the store, so the list is built from the new stats.
                this.host.rebuildList();
                return Unit.INSTANCE;
            }
            default: {
                DirStat dirStat = (DirStat) obj;
                CacheState cacheState = this.holder;
                Intrinsics.checkNotNullParameter("<set-?>", dirStat);
                cacheState.stats = dirStat;
                this.host.rebuildList();
                return Unit.INSTANCE;
            }
        }
    }
}
