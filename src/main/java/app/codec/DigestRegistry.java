/*
 * Builds a map in a static initializer that links each digest algorithm name to a
 * SubtitleParserFactory carrying its own type code, and sets DEFAULT to zero. The sha224 to sha512
 * helpers each return a Sha2Digest sized by their bit length. The initializer also calls these
 * helpers to name four of its map entries.
 */
package app.codec;

import java.util.HashMap;

import app.digest.Md5Digest;
import app.digest.Sha1Digest;
import app.digest.Sha224Digest;
import app.digest.Sha256Digest;
import app.digest.Sha384Digest;
import app.digest.Sha512Digest;
import app.digest.Sha2Digest;
import app.digest.ShakeDigest;

public abstract class DigestRegistry {
   public static final int DEFAULT;

   static {
      DEFAULT = 0;
      // Table of factories keyed by digest algorithm name.
      HashMap map = new HashMap<>();
      new Md5Digest();
      map.put("MD5", new SubtitleParserFactory(3));
      new Sha1Digest();
      map.put("SHA-1", new SubtitleParserFactory(4));
      new Sha224Digest();
      map.put("SHA-224", new SubtitleParserFactory(5));
      new Sha256Digest();
      map.put("SHA-256", new SubtitleParserFactory(6));
      new Sha384Digest();
      map.put("SHA-384", new SubtitleParserFactory(7));
      new Sha512Digest();
      map.put("SHA-512", new SubtitleParserFactory(8));
      // These keys come from Sha2Digest.algorithmName. Where one equals an earlier key such as
      // "SHA-224", HashMap.put replaces that earlier entry's factory.
      map.put(sha224().algorithmName(), new SubtitleParserFactory(9));
      map.put(sha256().algorithmName(), new SubtitleParserFactory(10));
      map.put(sha384().algorithmName(), new SubtitleParserFactory(11));
      map.put(sha512().algorithmName(), new SubtitleParserFactory(0));
      map.put(new ShakeDigest(128).algorithmName(), new SubtitleParserFactory(1));
      map.put(new ShakeDigest(256).algorithmName(), new SubtitleParserFactory(2));
   }

   /**
    * Each of these helpers builds a new digest on every call and caches nothing.
    */
   public static Sha2Digest sha224() {
      return new Sha2Digest(224);
   }

   public static Sha2Digest sha256() {
      return new Sha2Digest(256);
   }

   public static Sha2Digest sha384() {
      return new Sha2Digest(384);
   }

   public static Sha2Digest sha512() {
      return new Sha2Digest(512);
   }
}
