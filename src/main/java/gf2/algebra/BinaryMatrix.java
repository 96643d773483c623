/*
 * Holds a dense matrix over GF(2) with each row packed into 32-bit words, where column j sits at
 * bit j mod 32 of word j / 32. Converts the matrix to and from a byte encoding made of rows and
 * cols as little-endian ints followed by ceil(cols/8) bytes per row. The byte constructor and
 * toBytes mirror each other, splitting every row into whole words plus up to four tail bytes.
 * equals, hashCode and toString read the same word layout.
 */
package gf2.algebra;

import org.bouncycastle.util.Arrays;

import org.bouncycastle.util.Pack;

public final class BinaryMatrix {
  public int[][] words;
  public int rows;
  public int cols;
  public int wordsPerRow;

  // Encoding: row count, column count, then the packed bits of every row.
  public BinaryMatrix(byte[] input) {
    // Fewer than nine bytes cannot hold the header plus any row data.
    if (input.length < 9) {
      throw new ArithmeticException("given array is not an encoded matrix over GF(2)");
    }
    rows = Pack.littleEndianToInt(input, 0);
    cols = Pack.littleEndianToInt(input, 4);
    int l = (cols + 7 >>> 3) * rows;
    // The body must be exactly ceil(cols/8) bytes per row: for example, 3 rows of 40 columns need
    // 15 bytes, so the input length must be 23.
    if (rows <= 0 || l != input.length - 8) {
      throw new ArithmeticException("given array is not an encoded matrix over GF(2)");
    }
    // With cols 40, wordsPerRow is 2, n is 1 full word and r is 8 leftover bits.
    wordsPerRow = (cols + 31) >>> 5;
    words = new int[rows][wordsPerRow];
    int n = cols >> 5;
    int r = cols & 31;
    int p = 8;
    for (int i = 0; i < rows; i++) {
      for (int j = 0; j < n; j++, p += 4) {
        words[i][j] = Pack.littleEndianToInt(input, p);
      }
      // Tail bytes fill the last word from its low byte upward: r of 8 reads one byte, and r of 9
      // reads two.
      for (int j = 0; j < r; j += 8, p++) {
        words[i][n] ^= (input[p] & 255) << j;
      }
    }
  }

  public final byte[] toBytes() {
    int l = (cols + 7 >>> 3) * rows;
    byte[] out = new byte[l + 8];
    Pack.intToLittleEndian(rows, out, 0);
    Pack.intToLittleEndian(cols, out, 4);
    int n = cols >>> 5;
    int r = cols & 31;
    int p = 8;
    for (int i = 0; i < rows; i++) {
      for (int j = 0; j < n; j++, p += 4) {
        Pack.intToLittleEndian(words[i][j], out, p);
      }
      // Writes only the low tail bytes of the last word, matching what the constructor reads back.
      for (int j = 0; j < r; j += 8, p++) {
        out[p] = (byte)((words[i][n] >>> j) & 255);
      }
    }
    return out;
  }

  @Override
  public final boolean equals(Object obj) {
    if (!(obj instanceof BinaryMatrix other)) {
      return false;
    }
    if (rows != other.rows
        || cols != other.cols
        || wordsPerRow != other.wordsPerRow) {
      return false;
    }
    for (int i = 0; i < rows; i++) {
      // Rows are compared word by word, so bits beyond cols in the last word also count.
      if (!Arrays.areEqual(words[i], other.words[i])) {
        return false;
      }
    }
    return true;
  }

  @Override
  public final int hashCode() {
    int hash = rows;
    hash = hash * 31 + cols;
    hash = hash * 31 + wordsPerRow;
    for (int i = 0; i < rows; i++) {
      hash = hash * 31 + Arrays.hashCode(words[i]);
    }
    return hash;
  }

  @Override
  public final String toString() {
    StringBuffer strbuf = new StringBuffer();
    int tailBits = cols & 0x1F;
    // When cols is a multiple of 32 every word is full, and the tail loop below prints nothing.
    int fullWords = (tailBits == 0) ? wordsPerRow : wordsPerRow - 1;
    for (int i = 0; i < rows; i++) {
      strbuf.append(i + ": ");
      for (int j = 0; j < fullWords; j++) {
        int iBit = words[i][j];
        // Bits print lowest first, which is column order.
        for (int k = 0; k < 32; k++) {
          int bit = (iBit >>> k) & 0x01;
          if (bit == 0) {
            strbuf.append('0');
          } else {
            strbuf.append('1');
          }
        }
        strbuf.append(' ');
      }
      int iBit = words[i][wordsPerRow - 1];
      for (int k = 0; k < tailBits; k++) {
        int bit = (iBit >>> k) & 0x01;
        if (bit == 0) {
          strbuf.append('0');
        } else {
          strbuf.append('1');
        }
      }
      strbuf.append('\n');
    }
    return strbuf.toString();
  }

  /**
   * Leaves words null and all dimensions at zero.
   */
  public BinaryMatrix() {}
}
