/*
 * Exposes a list of pairs as file entries by taking the first element of each pair. getEntries
 * builds a new list on every call and keeps the source order.
 */
package app.media;

import app.fs2.XFile;

import java.util.ArrayList;
import java.util.List;

public final class SessionListSource extends AppFileUtils {
  public final List sessions;

  public SessionListSource(List sessions) {
    this.sessions = sessions;
  }

  @Override
  public final List getEntries() {
        Iterable src = this.sessions;

        ArrayList transformed = new ArrayList(X1.k_2.Q0(src, 10));
        for (kotlin.Pair pair : (Iterable<kotlin.Pair>) src) {
              // Each element must be a kotlin.Pair whose first value is an XFile, or the casts
              // throw ClassCastException.
              transformed.add((XFile) pair.getFirst());
        }
        return transformed;
  }

}
