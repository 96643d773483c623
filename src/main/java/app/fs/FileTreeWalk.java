/*
 * Holds one of three ways of producing a sequence behind a single iterable: a walk from a start
 * file, a sequence built from a seed function and a next-step function, or a sorted snapshot of
 * another iterable. Each constructor fixes mode and fills the shared source and order fields,
 * whose meaning depends on mode. iterator() reads mode to choose how the iterator is built, so
 * both fields must hold what that mode expects.
 */
package app.fs;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import runtime.Intrinsics;
import kotlin.jvm.internal.Lambda;
import sequences.WalkIterable;
import sequences.WalkIterator;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;

public final class FileTreeWalk implements WalkIterable {
   // 0: walk from a start file, 1: generated sequence, 2: sorted copy of another sequence
   public final int mode;
   public final Object source;
   public final Object order;

   @Override
   public Iterator iterator() {
      Iterator iterator;
      switch (this.mode) {
         case 0:
            iterator = new TopDownIterator(this);
            break;
         case 1:
            iterator = new WalkIterator(this);
            break;
         default:
            // Mode 2 reads the whole source again on every iterator() call, so an endless source
            // never returns here, and changes to the source show up on the next call.
            ArrayList list = new ArrayList();

            for(Iterator items = ((WalkIterable)this.source).iterator(); items.hasNext(); list.add(items.next())) {
            }

            // The list is a fresh copy, so sorting it in place leaves the source's own order
            // untouched.
            CollectionsKt.sortWith(list, (Comparator)this.order);
            iterator = list.iterator();
      }

      return iterator;
   }

   public FileTreeWalk(WalkIterable source, Comparator comparator) {
      mode = 2;
      this.source = source;
      this.order = comparator;
   }

   public FileTreeWalk(Function0 seed, Function1 next) {
      mode = 1;
      this.source = (Lambda) seed;
      this.order = next;
   }

   public FileTreeWalk(File start) {
      mode = 0;
      // This constructor takes no direction argument, so the walk direction is always bottom up.
      WalkDirection direction = WalkDirection.BOTTOM_UP;
      Intrinsics.checkNotNullParameter("start", start);
      this.source = start;
      this.order = direction;
   }
}
