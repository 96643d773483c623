package app.dialog;

import app.fs2.XFile;
import app.sqlite.QueryLambda;

import java.util.ArrayList;

/**
 * Invoked with the number of bytes just copied. It adds them to both the per-file and the overall
 * totals and reports a new Progress.
 */
public final class CopyProgressCallback extends T2.j_2 implements S2.l_2 {
  public final T2.o_2 fileDoneBytes;

  public final T2.o_2 doneBytes;

  public final QueryLambda reporter;

  public final XFile item;

  public final T2.n_2 counter;

  public final ArrayList items;

  public final long totalBytes;

  public CopyProgressCallback(T2.o_2 fileDoneBytes, T2.o_2 doneBytes,
                              QueryLambda reporter, XFile item, T2.n_2 counter, ArrayList items, long totalBytes) {
    super(1);
    this.fileDoneBytes = fileDoneBytes;
    this.doneBytes = doneBytes;
    this.reporter = reporter;
    this.item = item;
    this.counter = counter;
    this.items = items;
    this.totalBytes = totalBytes;
  }

  public final Object invoke(Object param1Object) {
    int i = ((Number)param1Object).intValue();
    // Both cells are shared with the copying loop, so the totals accumulate across calls and are
    // never reset here.
    this.fileDoneBytes.X += i;
    this.doneBytes.X += i;
    QueryLambda queryLambda = this.reporter;
    param1Object = this.item.getName();
    int j = this.counter.X;
    int k = this.items.size();
    long l1 = this.doneBytes.X;
    long l2 = this.totalBytes;
    long l3 = this.fileDoneBytes.X;
    long l4 = this.item.size;
    queryLambda.invoke(new Progress((String)param1Object, j, k, l1, l2, l3, l4));
    return E2.k_2.a;
  }
}
