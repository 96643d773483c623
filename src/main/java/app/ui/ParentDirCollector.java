/*
 * Coroutine body that takes a list of pairs whose second element is an EntryItem and finds the
 * parent folder of each entry's original path. It returns only those parents that are not existing
 * directories, without duplicates. The result pairs the untouched input list with that parent
 * list, so the caller gets both back from one call. It never suspends, and create and invoke
 * follow the SuspendLambda pattern of building a fresh instance per call.
 */
package app.ui;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.actions.CollectionUtils2;
import app.anim.FileStorage;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.dialog.EntryItem;
import app.dialog.RootFileSystem;
import app.dialog.TrashEntry;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.jvm.Intrinsics;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Pair;
import kotlin.Unit;
import app.result.ResultKt;

public final class ParentDirCollector extends SuspendLambda implements Function2<Object, Object, Object> {

   public final List $items;

   public final FileStorage repository;

   public ParentDirCollector(List list, FileStorage fileStorage, Continuation continuation) {
      super(2, continuation);
      this.$items = list;
      this.repository = fileStorage;
   }

   @Override
   public final Object invoke(Object obj, Object obj2) {
      // Each invocation runs on a new copy bound to the given continuation.
      return ((ParentDirCollector) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
      public final Object invokeSuspend(Object obj) {
      CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(obj);
      Iterable iterable = this.$items;
      Iterable iterable2 = (Iterable) iterable;
      ArrayList arrayList = new ArrayList(CollectionUtils2.sizeOrDefault(iterable2, 10));
      Iterator it = iterable2.iterator();
      while (it.hasNext()) {
         EntryItem entryItem = (EntryItem) ((Pair) it.next()).getSecond();
         this.repository.getClass();
         // The original path is resolved through the shared RootFileSystem's storage from the
         // trash entry and the item's relative part.
         RootFileSystem rootFileSystemM2getInstance = FileStorage.getInstance();
         TrashEntry trashEntry = entryItem.entry;
         String strPath = rootFileSystemM2getInstance.storage.getOriginalPath(trashEntry, entryItem.relative);
         File parentFile = new File(strPath).getParentFile();
         // A path with no parent, such as a root or a bare name, fails here.
         Intrinsics.checkNotNull(parentFile);
         arrayList.add(parentFile);
      }
      ArrayList arrayList2 = new ArrayList();
      for (Object obj2 : arrayList) {
         // Keeps the parents for which isDirectory is false, meaning missing paths and paths that
         // exist as plain files.
         if (!((File) obj2).isDirectory()) {
            arrayList2.add(obj2);
         }
      }
      HashSet hashSet = new HashSet();
      ArrayList arrayList3 = new ArrayList();
      for (Object obj3 : arrayList2) {
         // Removes duplicates by path string and keeps the first occurrence's order; two entries
         // inside /a/b leave a single /a/b.
         if (hashSet.add(((File) obj3).getPath())) {
            arrayList3.add(obj3);
         }
      }
      return new Pair(iterable, arrayList3);
   }

   @Override
      public final Continuation create(Object obj, Continuation continuation) {
      return new ParentDirCollector(this.$items, this.repository, continuation);
   }
}
