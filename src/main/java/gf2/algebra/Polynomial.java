/*
 * Represents a polynomial whose coefficients are elements of a GF2mField, with coefficients[i]
 * belonging to Y^i. degree is the index of the highest nonzero coefficient, or -1 for zero. The
 * constructor copies and trims its input, while scalarMultiply and add work on raw arrays and use
 * this field's modulus for multiplication. equals compares the field, the degree and the
 * coefficients up to the highest nonzero one.
 */
package gf2.algebra;

import executors.ExecutorHolder;

import lang.StringConcat;

import app.util.HashUtils;

import support.TextJoin;

public final class Polynomial {
  public GF2mField field;
  public int[] coefficients;
  public int degree;

  public Polynomial(GF2mField F, int[] i) {
    // Trims trailing zeros while copying, so {3, 0, 5, 0} becomes {3, 0, 5} with degree 2, and
    // all-zero input becomes {0} with degree -1; the caller's array is not kept.
    int j = degreeOf(i);
    int[] result;
    if (j == -1) {
      result = new int[1];
    } else if (i.length == j + 1) {
      result = new int[i.length];
      System.arraycopy(i, 0, result, 0, i.length);
    } else {
      result = new int[j + 1];
      System.arraycopy(i, 0, result, 0, j + 1);
    }
    field = F;
    coefficients = result;
    updateDegree();
  }

  public final void updateDegree() {
    // Scans down from the top slot and leaves -1 when every coefficient is zero.
    for (degree = coefficients.length - 1;
        degree >= 0 && coefficients[degree] == 0;
        degree--) {}
  }

  public final int coefficientAt(int i) {
    // Positions past degree read as zero, so callers may index beyond the stored array.
    if (i < 0 || i > degree) {
      return 0;
    }
    return coefficients[i];
  }

  public final int[] scalarMultiply(int[] a, int b) {
    int deg = degreeOf(a);
    // A zero input or a zero scalar yields the one-element zero array.
    if (deg == -1 || b == 0) {
      return new int[1];
    }
    // Scalar 1 returns a full copy with trailing zeros kept; any other scalar returns a result
    // trimmed to deg + 1.
    if (b == 1) {
      int[] c = new int[a.length];
      System.arraycopy(a, 0, c, 0, a.length);
      return c;
    }
    int[] c = new int[deg + 1];
    for (int i = deg; i >= 0; i--) {
      c[i] = ExecutorHolder.multiply(a[i], b, field.modulus);
    }
    return c;
  }

  // Copies the longer array and XORs the shorter one into it.
  public final int[] add(int[] a, int[] b) {
    int[] result;
    if (a.length < b.length) {
      result = new int[b.length];
      System.arraycopy(b, 0, result, 0, b.length);
    } else {
      result = new int[a.length];
      System.arraycopy(a, 0, result, 0, a.length);
      a = b;
    }
    // Addition in characteristic 2 is XOR per coefficient, and the result is not trimmed: {1, 2}
    // plus {1, 2, 0} gives {0, 0, 0}.
    for (int i = a.length - 1; i >= 0; i--) {
      result[i] = result[i] ^ a[i];
    }
    return result;
  }

  public static int degreeOf(int[] a) {
    int i;
    // Returns -1 for an empty or all-zero array.
    for (i = a.length - 1; i >= 0 && a[i] == 0; i--) {}
    return i;
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == null || !(obj instanceof Polynomial pol)) {
     return false ;  }
    if (!field.equals(pol.field) || degree != pol.degree) {
      return false;
    }
    int[] a = coefficients;
    int[] b = pol.coefficients;
    int deg_a = degreeOf(a);
    int deg_b = degreeOf(b);
    if (deg_a != deg_b) {
      return false;
    }
    // Only slots up to the highest nonzero coefficient are compared, so trailing zero padding is
    // ignored.
    for (int i = 0; i <= deg_a; i++) {
      if (a[i] != b[i]) {
        return false;
      }
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // Starts from the field modulus and folds in every stored coefficient with factor 31.
    int hash = field.modulus;
    for (int i = 0; i < coefficients.length; i++) {
      hash = hash * 31 + coefficients[i];
    }
    return hash;
  }

  @Override
  public final String toString() {
    GF2mField f = field;
    String s = " Polynomial over " + f.toString() + ": \n";
    for (int i = 0; i < coefficients.length; i++) {
      StringBuilder builder = HashUtils.builderOf(s);
      int c = coefficients[i];
      String bits = "";
      // Each coefficient is shown through its degree low bits, taken lowest first and combined
      // with TextJoin.join, then tagged Y^i+; the whole string ends with a semicolon.
      for (int j = 0; j < f.degree; j++) {
        byte b = (byte)(c & 1);
        bits = TextJoin.join(b == 0 ? "0" : "1", bits);
        c >>>= 1;
      }
      s = builder.append(bits).append("Y^").append(i).append("+").toString();
    }
    return StringConcat.concat(s, ";");
  }

  /**
   * Leaves field and coefficients null and degree at zero.
   */
  public Polynomial() {}
}
