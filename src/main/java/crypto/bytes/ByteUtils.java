/*
 * Static helpers that read and write 16- and 32-bit integers in big- or little-endian order,
 * decode a zero-terminated UTF-8 string limited to one- to three-byte sequences, and format ints
 * and byte ranges as uppercase hex. They also build encrypting RC4 and DES/ECB ciphers and MD4/MD5
 * digests, rethrowing lookup or key errors as CIFSUnsupportedCryptoException. MD4 comes from a
 * BouncyCastle provider that is created on first use and kept in the shared static field.
 */
package crypto.bytes;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import jcifs.CIFSUnsupportedCryptoException;

public abstract class ByteUtils
{
  public static BouncyCastleProvider provider;
  
  /**
   * Masking each byte with 0xff stops sign extension, so bytes {0x12, 0x34} give 0x1234 rather
   * than a value with stray high bits.
   */
  public static short readShortBE(byte[] bytes, int i)
  { return (short) (((bytes[i] & 0xff) << 8) | (bytes[i + 1] & 0xff)); }
  
  public static short readShortLE(byte[] bytes, int i)
  { return (short) ((bytes[i] & 0xff) | ((bytes[i + 1] & 0xff) << 8)); }
  
  public static int readIntBE(byte[] bytes, int i)
  {
    return (((bytes[i] & 0xff) << 24) | ((bytes[i + 1] & 0xff) << 16)
        | ((bytes[i + 2] & 0xff) << 8) | (bytes[i + 3] & 0xff));
  }
  
  public static int readIntLE(byte[] bytes, int i)
  {
    return (bytes[i] & 0xff) | ((bytes[i + 1] & 0xff) << 8)
        | ((bytes[i + 2] & 0xff) << 16) | ((bytes[i + 3] & 0xff) << 24);
  }
  
  /**
   * Each input byte yields at most one char, so a buffer of limit chars is enough; decoding stops
   * at a zero byte or at a sequence cut short by limit, and four-byte lead bytes or stray
   * continuation bytes throw.
   */
  public static String readUtf8(byte[] bytes, int limit) throws IOException
  {
    char[] chars = new char[limit];
    int j = 0;
    for(int i = 0; i < limit;)
    {
      int a = bytes[i++] & 0xff;
      if(a == 0) break;
      int b, u;
      if(a < 128) u = a;
      else if((a & 0xe0) == 0xc0)
      {
        if(limit - i < 1) break;
        u = (a & 0x1f) << 6;
        u |= ((b = bytes[i++] & 0xff) & 0x3f);
        // The u < 0x80 test rejects overlong forms: C0 80 decodes to 0 and throws instead of
        // hiding a NUL.
        if((b & 0xc0) != 0x80 || u < 0x80)
          throw new IOException(
              "Invalid UTF-8 sequence");
      }
      else if((a & 0xf0) == 0xe0)
      {
        if(limit - i < 2) break;
        u = (a & 0xf) << 12;
        b = bytes[i++] & 0xff;
        if((b & 0xc0) != 0x80) throw new IOException(
            "Invalid UTF-8 sequence");
        u |= ((b & 0x3f) << 6);
        u |= ((b = bytes[i++] & 0xff) & 0x3f);
        // Three-byte sequences must encode at least 0x800, or they would be overlong.
        if((b & 0xc0) != 0x80 || u < 0x800)
          throw new IOException(
              "Invalid UTF-8 sequence");
      }
      else
        throw new IOException(
            "Unsupported UTF-8 sequence");
      chars[j++] = (char) u;
    }
    return new String(chars, 0, j);
  }
  
  /**
   * Stores the most significant byte first, the exact inverse of readIntBE.
   */
  public static void writeIntBE(byte[] bytes, int value, int i)
  {
    bytes[i] = (byte) ((value >> 24) & 0xff);
    bytes[i + 1] = (byte) ((value >> 16) & 0xff);
    bytes[i + 2] = (byte) ((value >> 8) & 0xff);
    bytes[i + 3] = (byte) (value & 0xff);
  }
  
  public static void writeIntLE(byte[] bytes, int value, int i)
  {
    bytes[i] = (byte) (value & 0xff);
    bytes[i + 1] = (byte) ((value >> 8) & 0xff);
    bytes[i + 2] = (byte) ((value >> 16) & 0xff);
    bytes[i + 3] = (byte) ((value >> 24) & 0xff);
  }
  
  /**
   * RC4 XORs its keystream with the data, so this encrypting instance also serves to decrypt.
   */
  public static Cipher newRc4Cipher(byte[] key)
  {
    try
    {
      Cipher instance = Cipher.getInstance("RC4");
      instance.init(Cipher.ENCRYPT_MODE,
          new SecretKeySpec(key, "RC4"));
      return instance;
    }
    catch(NoSuchAlgorithmException
        | NoSuchPaddingException
        | InvalidKeyException e)
    { throw new CIFSUnsupportedCryptoException(e); }
  }
  
  /**
   * A 7-byte key is expanded to 8 bytes and passed back into this method; any other length goes
   * straight to the provider, which throws InvalidKeyException unless it is 8 bytes.
   */
  public static Cipher newDesCipher(byte[] key)
  {
    if(key.length == 7)
    {
      // spread the 56 key bits over 8 bytes and set odd parity in the low bit
      byte[] schedule = new byte[8];
      schedule[0] = (byte) ((key[0]) & 0xfe);
      schedule[1] = (byte) ((key[0] << 7)
          | ((key[1] & 0xff) >>> 1));
      schedule[2] = (byte) ((key[1] << 6)
          | ((key[2] & 0xff) >>> 2));
      schedule[3] = (byte) ((key[2] << 5)
          | ((key[3] & 0xff) >>> 3));
      schedule[4] = (byte) ((key[3] << 4)
          | ((key[4] & 0xff) >>> 4));
      schedule[5] = (byte) ((key[4] << 3)
          | ((key[5] & 0xff) >>> 5));
      schedule[6] = (byte) ((key[5] << 2)
          | ((key[6] & 0xff) >>> 6));
      schedule[7] = (byte) (key[6] << 1);
      // The new low bit is the inverse parity of the upper seven bits, whatever it was before:
      // 0x00 has bitCount(0x01) = 1, giving 0x01. A negative byte widens to int with 24 sign bits,
      // an even count, so the parity is unchanged.
      for(int i = 0; i < 8; i++)
        schedule[i] ^= (Integer
            .bitCount(schedule[i] ^ 1) & 1);
      return newDesCipher(schedule);
    }
    try
    {
      Cipher instance = Cipher
          .getInstance("DES/ECB/NoPadding");
      instance.init(Cipher.ENCRYPT_MODE,
          new SecretKeySpec(key, "DES"));
      return instance;
    }
    catch(NoSuchAlgorithmException
        | NoSuchPaddingException
        | InvalidKeyException e)
    { throw new CIFSUnsupportedCryptoException(e); }
  }
  
  /**
   * The provider is passed explicitly, so MD4 does not depend on the default providers.
   */
  public static MessageDigest newMd4Digest()
  {
    try
    {
      if(provider == null)
        provider = new BouncyCastleProvider();
      return MessageDigest.getInstance("MD4",
          provider);
    }
    catch(NoSuchAlgorithmException e)
    { throw new CIFSUnsupportedCryptoException(e); }
  }
  
  public static MessageDigest newMd5Digest()
  {
    try
    { return MessageDigest.getInstance("MD5"); }
    catch(NoSuchAlgorithmException f)
    { throw new CIFSUnsupportedCryptoException(f); }
  }
  
  public static final char[] HEX_DIGITS = "0123456789ABCDEF"
      .toCharArray();
  
  /**
   * Digits are filled from the right, one low nibble per pass, so the result is zero-padded and
   * keeps only the low width digits: intToHex(0x1A, 4) gives "001A", intToHex(0x12345, 2) gives
   * "45".
   */
  public static String intToHex(int num, int width)
  {
    char[] chars = new char[width];
    for(int i = width; i > 0; num >>>= 4)
    {
      int j = --i;
      if(j < width)
        chars[j] = HEX_DIGITS[num & 0xf];
    }
    return new String(chars);
  }
  
  /**
   * Writes two digits per byte for bytes[i] to bytes[i + limit - 1]; & 0xf drops the sign
   * extension from >> 4, so 0xAB gives "AB".
   */
  public static String bytesToHex(byte[] bytes, int i, int limit)
  {
    char[] array = new char[limit * 2];
    for(int j = 0, k = 0; k < limit; k++)
    {
      array[j++] = HEX_DIGITS[((bytes[i + k] >> 4) & 0xf)];
      array[j++] = HEX_DIGITS[bytes[i + k] & 0xf];
    }
    return new String(array);
  }
}
