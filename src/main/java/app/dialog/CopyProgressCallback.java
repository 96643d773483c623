/*
 * Progress callback for a single file copy: each call receives a chunk size in bytes, adds it to
 * the per-file and overall counters, and sends a fresh Progress to the reporter. The counters are
 * Ref holders shared with the caller, which reads the per-file count after the copy to check it
 * against the expected size.
 */
package app.dialog;

import app.fs2.XFile;
import app.sqlite.QueryLambda;

import java.util.ArrayList;

public final class CopyProgressCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
  public final kotlin.jvm.internal.Ref.LongRef fileDoneBytes;

  public final kotlin.jvm.internal.Ref.LongRef doneBytes;

  public final QueryLambda reporter;

  public final XFile item;

  public final kotlin.jvm.internal.Ref.IntRef counter;

  public final ArrayList items;

  public final long totalBytes;

  public CopyProgressCallback(kotlin.jvm.internal.Ref.LongRef fileDoneBytes, kotlin.jvm.internal.Ref.LongRef doneBytes,
                              QueryLambda reporter, XFile item, kotlin.jvm.internal.Ref.IntRef counter, ArrayList items, long totalBytes) {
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
    // Both counters grow by the same chunk; fileDoneBytes covers only this file, while doneBytes
    // spans every file being copied.
    this.fileDoneBytes.element += i;
    this.doneBytes.element += i;
    QueryLambda queryLambda = this.reporter;
    param1Object = this.item.getName();
    // counter holds the caller's 1-based index of the file being copied, and items supplies the
    // file count.
    int j = this.counter.element;
    int k = this.items.size();
    long l1 = this.doneBytes.element;
    long l2 = this.totalBytes;
    long l3 = this.fileDoneBytes.element;
    long l4 = this.item.size;
    queryLambda.invoke(new Progress((String)param1Object, j, k, l1, l2, l3, l4));
    return E2.k_2.a;
  }
}
