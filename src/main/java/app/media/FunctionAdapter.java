/*
 * Serves one Function1 class for several Kotlin function references. kind chooses what invoke does
 * with the stored receiver: a regex full-match test, a BrowserViewModel label lookup, a
 * File-to-info conversion through LocalFileSystem, or passing a Throwable to a JobNode.
 */
package app.media;

import app.ui.BrowserViewModel;

import java.io.File;

import app.files.local.LocalFileSystem;

public final class FunctionAdapter extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function1 {

  public final int kind;

  public FunctionAdapter(int i, Object obj, Class cls, String str, String str2, int i10, int kind) {
    super(i, obj, cls, str, str2, i10);
    this.kind = kind;
  }

  @Override
  public final Object invoke(Object obj) {
    // Kinds 1 to 4 run the same labelOf call. Any kind outside 0 to 5 treats its argument as a
    // Throwable for the JobNode receiver.
    switch (this.kind) {
      case 0:
        CharSequence p0 = (CharSequence) obj;
        return ((kotlin.text.Regex) this.receiver).matches(p0);
      case 1:
        String p02 = (String) obj;
        return BrowserViewModel.labelOf((BrowserViewModel) this.receiver, p02);
      case 2:
        String p03 = (String) obj;
        return BrowserViewModel.labelOf((BrowserViewModel) this.receiver, p03);
      case 3:
        String p04 = (String) obj;
        return BrowserViewModel.labelOf((BrowserViewModel) this.receiver, p04);
      case 4:
        String p05 = (String) obj;
        return BrowserViewModel.labelOf((BrowserViewModel) this.receiver, p05);
      case 5:
        File p06 = (File) obj;
        LocalFileSystem localFileSystem = (LocalFileSystem) this.receiver;
        // getClass() throws NullPointerException on a null receiver before the static toFileInfo
        // call runs.
        localFileSystem.getClass();
        return LocalFileSystem.toFileInfo(p06);
      default:
        ((kotlinx.coroutines.JobNode) this.receiver).invoke((Throwable) obj);
        return W1.i.a;
    }
  }
}
