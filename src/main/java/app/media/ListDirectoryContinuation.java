package app.media;

import app.xfile.FileSystemRegistry;
import app.xfile.XFile;

public final class ListDirectoryContinuation extends c2.i implements k2.p_2 {
  public final BrowserViewModel owner;

  public final XFile root;

  public final String path;

  public ListDirectoryContinuation(BrowserViewModel browserViewModel, XFile root, a2.d_2 obj, String path) {
    super(obj);
    this.owner = browserViewModel;
    this.root = root;
    this.path = path;
  }

  @Override
  public final Object j(Object obj) {
    b2.a_2 me = b2.a_2.COROUTINE_SUSPENDED;
    l3.d_2.q0(obj);
    // The returned string is both the key for the file system lookup and the root of the listed
    // XFile.
    String strOpenIxdetecRepo = this.owner.openIxdetecRepo(this.root, this.path);
    // Lists "/" of that file system and returns the listing together with the string.
    return new W1.c_2(strOpenIxdetecRepo, FileSystemRegistry.fileSystemForScheme(strOpenIxdetecRepo).listChildren(new XFile(strOpenIxdetecRepo, "/", true, 0L, 0L, false, false, null, 248)));
  }

  @Override
  public final Object g(Object obj, Object obj2) {
    return ((ListDirectoryContinuation) h((a2.d_2) obj2, (u2.t_2) obj)).j(W1.i.a);
  }

  @Override
  public final a2.d_2 h(a2.d_2 obj, Object obj2) {
    return new ListDirectoryContinuation(this.owner, this.root, obj, this.path);
  }
}
