/*
 * Runs as a coroutine body that finds a repository location and lists its root. openIxdetecRepo on
 * the view model turns the captured root and path into a location string, FileSourceFactory picks
 * a source for that string, and its "/" directory is listed. The result pairs the location string
 * with that listing. create copies the captured fields into a new instance, and invoke runs that
 * instance with Unit.
 */
package app.media;

import app.ui.BrowserViewModel;

import app.fs2.FileSourceFactory;
import app.fs2.XFile;

public final class ListDirectoryContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
  public final BrowserViewModel owner;

  public final XFile root;

  public final String path;

  public ListDirectoryContinuation(BrowserViewModel browserViewModel, XFile root, kotlin.coroutines.Continuation obj, String path) {
    super(2, obj);
    this.owner = browserViewModel;
    this.root = root;
    this.path = path;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    kotlin.coroutines.intrinsics.CoroutineSingletons me = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
    l3.d_2.q0(obj);
    String strOpenIxdetecRepo = this.owner.openIxdetecRepo(this.root, this.path);
    // The listed directory is a new XFile for "/" under the location string, not the captured
    // root.
    return new kotlin.Pair(strOpenIxdetecRepo, FileSourceFactory.forScheme(strOpenIxdetecRepo).listFiles(new XFile(strOpenIxdetecRepo, "/", true, 0L, 0L, false, false, null, 248)));
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    return ((ListDirectoryContinuation) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
  }

  @Override
  public final kotlin.coroutines.Continuation create(Object obj2, kotlin.coroutines.Continuation obj) {
    return new ListDirectoryContinuation(this.owner, this.root, obj, this.path);
  }
}
