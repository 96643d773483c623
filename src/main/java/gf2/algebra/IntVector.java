/*
 * Wraps an int array with content-based equals and hashCode from Bouncy Castle Arrays, and prints
 * it as a bracketed, comma-separated list.
 */
package gf2.algebra;

import org.bouncycastle.util.Arrays;

import lang.StringConcat;

import app.util.HashUtils;


public final class IntVector {
  public int[] elements;

  @Override
  public final boolean equals(Object obj) {
    if (!(obj instanceof IntVector)) {
      return false;
    }
    return Arrays.areEqual(elements, ((IntVector)obj).elements);
  }

  @Override
  public final int hashCode() {
    return Arrays.hashCode(elements);
  }

  @Override
  public final String toString() {
    // Element 0 is read before the loop, so elements must be non-empty; an array of 4 and 7 prints
    // as [4, 7].
    String s = "[" + elements[0];
    for(int i = 1; i < elements.length; i++) {
      s = HashUtils.builderWith(s, ", ").append(elements[i]).toString();
    }
    return StringConcat.concat(s, "]");
  }
}
