package app.media;

import app.xfile.XFile;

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
        for (W1.c_2 pair : (Iterable<W1.c_2>) src) {
              transformed.add((XFile) pair.X);
        }
        return transformed;
  }

}
