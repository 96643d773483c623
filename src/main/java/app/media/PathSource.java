package app.media;

/**
 * Row holding a path with its V1.a_2 source, stored as given.
 */
public final class PathSource implements RowItem {
  public final String path;

  public final V1.a_2 source;

  public PathSource(String path, V1.a_2 source) {
    l2.h_2.e("path", path);

    this.path = path;
    this.source = source;
  }
}
