/*
 * Coroutine body that resolves an item through BrowserViewModel.materializeArchive into an archive
 * and a directory, and mounts that directory. It then checks the string held in newName with
 * verifyPassword for the directory's path and, if accepted, passes it to setPassword. It returns
 * Boolean.TRUE only when setPassword has run, and FALSE otherwise. invoke runs a fresh copy made
 * by create each time.
 */
package app.ui;

import app.archive.ArchiveFileSystem2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.fs2.XFile;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import T3.d_2;

public final class RenameCommitJob extends SuspendLambda implements Function2<Object, Object, Object> {
   public final BrowserViewModel store;
   public final XFile item;
   public final String newName;

   public RenameCommitJob(Continuation completion, BrowserViewModel store, XFile item, String newName) {
      super(2, completion);
      this.store = store;
      this.item = item;
      this.newName = newName;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((RenameCommitJob)this.create((CoroutineScope)scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new RenameCommitJob(completion, this.store, this.item, this.newName);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      d_2.u0(result);
      // The second argument is null; the pair yields the archive first and the directory second.
      Pair resolved = this.store.materializeArchive(this.item, (String)null);
      ArchiveFileSystem2 archive = (ArchiveFileSystem2)resolved.getFirst();
      XFile dir = (XFile)resolved.getSecond();
      // mount is called before verifyPassword and setPassword, both of which take this directory's
      // path.
      archive.mount(dir);
      String path = dir.path;
      String name = this.newName;
      // A rejected string returns FALSE without calling setPassword, and the directory stays
      // mounted.
      if (!archive.verifyPassword(path, name)) {
         return Boolean.FALSE;
      } else {
         archive.setPassword(path, name);
         return Boolean.TRUE;
      }
   }
}
