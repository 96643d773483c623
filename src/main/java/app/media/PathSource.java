/*
 * Holds a path and an app.git.ChangeKind as final fields and is tagged with MarkerInterface.
 */
package app.media;

import app.ui.MarkerInterface;

public final class PathSource implements MarkerInterface {
  public final String path;

  public final app.git.ChangeKind source;

  public PathSource(String path, app.git.ChangeKind source) {
    l2.h_2.e("path", path);

    this.path = path;
    this.source = source;
  }
}
