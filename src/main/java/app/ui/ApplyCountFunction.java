/*
 * Adapts FileRowViewHolder.applyCounts into a one-argument function. It captures the enabled flag,
 * the row holder and the node, so a caller can deliver a Count later and have that row updated.
 */
package app.ui;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import app.internal.Intrinsics;
import kotlin.Unit;

public final class ApplyCountFunction extends FunctionReferenceImpl implements Function1 {
    public final boolean enabled;
    public final FileRowViewHolder holder;
    public final FileNode node;

    public ApplyCountFunction(boolean z, FileRowViewHolder fileRowViewHolder, FileNode fileNode) {
        // Arity 1 tells the reference machinery that invoke takes exactly one argument, the Count.
        super(1, FileRowViewHolder.class, "applyCount", "bindDirectoryCounts$applyCount(ZLcom/dormeno/app/ui/FileAdapter$VH;Lcom/dormeno/app/ui/PaneViewModel$FileNode;Lcom/dormeno/app/ui/DirectoryCounts$Count;)V", 0);
        this.enabled = z;
        this.holder = fileRowViewHolder;
        this.node = fileNode;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Count count = (Count) obj;
        // A null Count fails here with a named-parameter error before applyCounts is reached.
        Intrinsics.checkNotNullParameter("p0", count);
        // The captured values are forwarded in constructor order with the incoming Count last; the
        // Unit result signals there is no return value.
        FileRowViewHolder.applyCounts(this.enabled, this.holder, this.node, count);
        return Unit.INSTANCE;
    }
}
