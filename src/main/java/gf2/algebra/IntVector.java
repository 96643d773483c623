package gf2.algebra;

import hashing.ArrayHasher;

import lang.StringConcat;

import strings.HashUtils;

import util.IntArrays;

public final class IntVector {
  public int[] elements;

  /**
   * Equality and hashCode both depend only on the element contents.
   */
  @Override
  public final boolean equals(Object obj) {
    if (!(obj instanceof IntVector)) {
      return false;
    }
    return IntArrays.equal(elements, ((IntVector)obj).elements);
  }

  @Override
  public final int hashCode() {
    return ArrayHasher.hash(elements);
  }

  @Override
  public final String toString() {
    // At least one element is required, because elements[0] is read before the loop.
    String s = "[" + elements[0];
    for(int i = 1; i < elements.length; i++) {
      s = HashUtils.builderWith(s, ", ").append(elements[i]).toString();
    }
    return StringConcat.concat(s, "]");
  }
}
