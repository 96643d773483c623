package app.ui;

import java.io.File;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import runtime.Intrinsics;

public final class LocalSizeEntryRef2 extends FunctionReferenceImpl implements Function1 {
   /**
    * Shared single instance of a one-argument reference. The name and signature strings only
    * describe it.
    */
   public static final LocalSizeEntryRef2 LOCAL_SIZE_ENTRY = new LocalSizeEntryRef2(1, DiffUtils.class, "localSizeEntry", "localSizeEntry(Ljava/io/File;)Lcom/dormeno/core/XFile;", 1);

   public LocalSizeEntryRef2(int arity, Class owner, String name, String signature, int flags) {
      super(arity, owner, name, signature, flags);
   }

   /**
    * The argument must be a non-null File, or the cast or null check throws. The result comes from
    * DiffUtils.localSizeEntry.
    */
   @Override
   public final Object invoke(Object argument) {
      File file = (File)argument;
      Intrinsics.checkNotNullParameter("p0", file);
      return DiffUtils.localSizeEntry(file);
   }
}
