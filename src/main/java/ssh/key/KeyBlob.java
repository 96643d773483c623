/*
 * A ByteBlob in which two instances are equal when their data arrays hold the same bytes; hashCode
 * comes from value.
 */
package ssh.key;

import java.util.Arrays;

import core.ByteBlob;

import errors.AbortException;

public final class KeyBlob extends ByteBlob
{  
  public KeyBlob(AbortException buf) { super(buf); }
  
  @Override
  public boolean equals(Object obj)
  {
    if (!(obj instanceof KeyBlob)) return false;
    byte[] bytes = ((KeyBlob) obj).data;
    return Arrays.equals(data, bytes);
  }
  
  @Override
  public int hashCode() { return value.hashCode(); }
}
