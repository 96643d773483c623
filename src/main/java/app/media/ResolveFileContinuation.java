/*
 * Refreshes a playlist item's file inside a coroutine. A file on LocalFileSystem has its path
 * resolved again, and a file on any other file system is returned as stored. create and invoke
 * follow the usual pattern: copy the captured item, then run with Unit.
 */
package app.media;

import app.files.local.LocalFileSystem;
import app.fs2.FileSystem;
import app.fs2.FileSourceFactory;
import app.fs2.XFile;

public final class ResolveFileContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
  public final PlaylistItem source;

  public ResolveFileContinuation(PlaylistItem playlistItem, kotlin.coroutines.Continuation continuation) {
    super(2, continuation);
    this.source = playlistItem;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    kotlin.coroutines.intrinsics.CoroutineSingletons me = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
    l3.d_2.q0(obj);
    XFile file = this.source.file;
    FileSystem fileSystem = FileSourceFactory.fileSystemOf(file);
    if (fileSystem instanceof LocalFileSystem) {
      XFile fileFileAt = fileSystem.resolve(file.path);
      // When the local path no longer resolves, a copy of the stored file made through withChanges
      // is returned, so the result is never null.
      return fileFileAt != null ? fileFileAt : XFile.withChanges(file, null, false, 0L, null, 159);
    }
    return file;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    return ((ResolveFileContinuation) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
  }

  @Override
  public final kotlin.coroutines.Continuation create(Object obj2, kotlin.coroutines.Continuation obj) {
    return new ResolveFileContinuation(this.source, obj);
  }
}
