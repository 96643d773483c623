/*
 * Describes GF(2^degree) by its degree and a modulus polynomial stored as a bit mask, where bit i
 * is the coefficient of x^i. It checks membership, inverts elements by exponentiation through
 * ExecutorHolder.multiply with the modulus, and compares and prints fields using those two ints.
 */
package gf2.algebra;

import app.util.HashUtils;

import executors.ExecutorHolder;

public final class GF2mField {
  public int degree;
  public int modulus;

  public final boolean isElement(int x) {
    // Because 1 << 31 is negative, degree 31 needs only the non-negative check; otherwise valid
    // elements run from 0 to 2^degree - 1.
    if (degree == 31) {
      return x >= 0;
    }
    return x >= 0 && x < (1 << degree);
  }

  // Computes a^(2^degree - 2), the multiplicative inverse of a in the field.
  public final int power(int a) {
    // The exponent is 2^degree - 2 because a^(2^degree - 1) is 1 for nonzero a. Degree 1 gives
    // exponent 0, so 1 is returned.
    int i = (1 << degree) - 2;
    int result;
    if (i == 0) {
      return 1;
    }
    if (a == 0) {
      return 0;
    }
    if (a == 1) {
      return 1;
    }
    if (i < 0) {
      a = power(a);
      i = -i;
    }
    // Square-and-multiply over the exponent bits, lowest first: for degree 3, i is 6 (110), so
    // result becomes a^2 and then a^6.
    for (result = 1; i != 0; i >>>= 1) {
      if ((i & 1) == 1) {
        result = ExecutorHolder.multiply(result, a, modulus);
      }
      a = ExecutorHolder.multiply(a, a, modulus);
    }
    return result;
  }

  @Override
  public final boolean equals(Object obj) {
    return obj != null
        && obj instanceof GF2mField
        && degree == ((GF2mField) obj).degree
        && modulus == ((GF2mField) obj).modulus;
  }

  @Override
  public final int hashCode() {
    // Equal fields share a modulus, so hashing on the modulus alone agrees with equals.
    return modulus;
  }

  @Override
  public final String toString() {
    StringBuilder sb =
        new StringBuilder().append("Finite Field GF(2^").append(degree).append(") = GF(2)[X]/<");
    // Terms are listed from x^0 upward: modulus 11 (1011) yields 1+x^1+x^3, and modulus 0 yields
    // 0.
    String s = modulus == 0 ? "0" : "";
    byte b = (byte) (modulus & 1);
    if (b == 1) {
      s += "1";
    }
    int i = 1;
    int rest = modulus >>> 1;
    while (rest != 0) {
      b = (byte) (rest & 1);
      if (b == 1) {
        s = s + ("+x^" + i);
      }
      rest >>>= 1;
      i++;
    }
    return HashUtils.finish(sb, s, "> ");
  }
}
