/*
 * Keeps a map and a set together as one value. Both fields are typed Object.
 */
package app.media;

import java.util.Map;
import java.util.Set;

public final class MapSetPair {
  public final Object map;

  public final Object set;

  public MapSetPair(Map map, Set set) {
    this.map = map;
    this.set = set;
  }
}
