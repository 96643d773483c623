package app.media;

import app.files.local.LocalFileSystem;
import app.xfile.FileSystem;
import app.xfile.FileSystemRegistry;
import app.xfile.XFile;

public final class ResolveFileContinuation extends c2.i implements k2.p_2 {
  public final PlaylistItem source;

  public ResolveFileContinuation(PlaylistItem playlistItem, a2.d_2 continuation) {
    super(continuation);
    this.source = playlistItem;
  }

  @Override
  public final Object j(Object obj) {
    b2.a_2 me = b2.a_2.COROUTINE_SUSPENDED;
    l3.d_2.q0(obj);
    XFile file = this.source.file;
    FileSystem fileSystem = FileSystemRegistry.fileSystemOf(file);
    // Only local files are looked up again; other files are returned unchanged.
    if (fileSystem instanceof LocalFileSystem) {
      XFile fileFileAt = fileSystem.fileAt(file.path);
      // If the path no longer resolves, a changed copy of the original is returned.
      return fileFileAt != null ? fileFileAt : XFile.withChanges(file, null, false, 0L, null, 159);
    }
    return file;
  }

  @Override
  public final Object g(Object obj, Object obj2) {
    return ((ResolveFileContinuation) h((a2.d_2) obj2, (u2.t_2) obj)).j(W1.i.a);
  }

  @Override
  public final a2.d_2 h(a2.d_2 obj, Object obj2) {
    return new ResolveFileContinuation(this.source, obj);
  }
}
