/*
 * Pairs a byte-level arithmetic routine with a factory whose behavior depends on the int type it
 * is built with. The static reduce method splits a 64-byte little-endian input into 24 limbs of 21
 * bits each. It folds the high limbs into the low ones with fixed multipliers, propagates carries,
 * and packs twelve limbs back into 32 bytes. Type 26 makes the instance a subtitle parser factory:
 * supportsFormat, getFormatSupport and createDecoder all switch on the track's MIME type and agree
 * on the same nine types. Other types fall back to fixed answers, and wrapError and toString also
 * single out types 17 and 16.
 */
package app.codec;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

import app.bitmap.ImageSubtitleParser;
import app.util.HashUtils;
import app.common.TypedParser;
import app.compat2.CodecException;
import app.decoder.DecoderFactory;
import app.dvb.DvbSubtitleParser;
import androidx.media3.extractor.SeekMap;
import app.extractor.StreamInput;
import app.extractor.UnseekableSeekMap;
import app.format.TrackFormat;
import app.mp4.Mp4VttSubtitleParser;
import app.reader.FormatChecker;
import androidx.media3.extractor.text.ssa.SsaParser;
import androidx.media3.extractor.text.subrip.SubripParser;
import app.subtitle.SubtitleFactory;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.media3.common.VideoFrameProcessingException;
import androidx.media3.extractor.text.ttml.TtmlParser;
import androidx.media3.extractor.text.tx3g.Tx3gParser;
import app.util.InsetsHelper;

import java.util.List;
import java.util.Objects;

public class SubtitleParserFactory implements DecoderFactory, FormatChecker, SubtitleFactory {
   public static SubtitleParserFactory instance;
   // Selects which role this instance plays in the methods below.
   public final int type;

   public SubtitleParserFactory(int type) {
      this.type = type;
   }

   // Reduces a 64-byte little-endian value to 32 bytes, working on 21-bit limbs.
   public static byte[] reduce(byte[] bytes) {
      // Each sN holds the 21 bits that start at bit 21*N. load3 or load4 reads from byte offset
      // floor(21N/8), and the shift drops the remaining bit offset. For s1, bit 21 is bit 5 of
      // byte 2, so the load at offset 2 is shifted right by 5.
      long s0 = InsetsHelper.load3(bytes, 0) & 0x1fffff;
      long s1 = InsetsHelper.load4(bytes, 2) >> 5 & 0x1fffffL;
      long s2 = InsetsHelper.load3(bytes, 5) >> 2 & 0x1fffff;
      long s3 = InsetsHelper.load4(bytes, 7) >> 7 & 0x1fffffL;
      long s4 = InsetsHelper.load4(bytes, 10) >> 4 & 0x1fffffL;
      long s5 = InsetsHelper.load3(bytes, 13) >> 1 & 0x1fffff;
      long s6 = InsetsHelper.load4(bytes, 15) >> 6 & 0x1fffffL;
      long s7 = InsetsHelper.load3(bytes, 18) >> 3 & 0x1fffff;
      long s8 = InsetsHelper.load3(bytes, 21) & 0x1fffff;
      long s9 = InsetsHelper.load4(bytes, 23) >> 5 & 0x1fffffL;
      long s10 = InsetsHelper.load3(bytes, 26) >> 2 & 0x1fffff;
      long s11 = InsetsHelper.load4(bytes, 28) >> 7 & 0x1fffffL;
      long s12 = InsetsHelper.load4(bytes, 31) >> 4 & 0x1fffffL;
      long s13 = InsetsHelper.load3(bytes, 34) >> 1 & 0x1fffff;
      long s14 = InsetsHelper.load4(bytes, 36) >> 6 & 0x1fffffL;
      long s15 = InsetsHelper.load3(bytes, 39) >> 3 & 0x1fffff;
      long s16 = InsetsHelper.load3(bytes, 42) & 0x1fffff;
      long s17 = InsetsHelper.load4(bytes, 44) >> 5 & 0x1fffffL;
      long s18 = InsetsHelper.load3(bytes, 47) >> 2 & 0x1fffff;
      long s19 = InsetsHelper.load4(bytes, 49) >> 7 & 0x1fffffL;
      long s20 = InsetsHelper.load4(bytes, 52) >> 4 & 0x1fffffL;
      long s21 = InsetsHelper.load3(bytes, 55) >> 1 & 0x1fffff;
      long s22 = InsetsHelper.load4(bytes, 57) >> 6 & 0x1fffffL;
      // s23 is not masked. It keeps every bit from bit 483 upward, which for a 64-byte input is
      // the top 29 bits (483 to 511).
      long s23 = InsetsHelper.load4(bytes, 60) >> 3;

      // Fold the limbs s18..s23 into the lower ones.
      s16 = s16 - s23 * 683901L;
      // Each high limb sK moves into the six limbs sK-12 to sK-7 with the multipliers 666643,
      // 470296, 654183, -997805, 136657 and -683901 in that order. For example, s23 adds
      // 666643*s23 to s11 and subtracts 683901*s23 from s16. After the fold, sK is no longer read.
      s15 = s23 * 136657L + s15 - s22 * 683901L;
      s14 = s22 * 136657L + (s14 - s23 * 997805L) - s21 * 683901L;
      s13 = s21 * 136657L + (s23 * 654183L + s13 - s22 * 997805L) - s20 * 683901L;
      s12 = s20 * 136657L + (s22 * 654183L + (s23 * 470296L + s12) - s21 * 997805L) - s19 * 683901L;
      s6 = s18 * 666643L + s6;
      s8 = s18 * 654183L + (s19 * 470296L + (s20 * 666643L + s8));
      s10 = s18 * 136657L + (s20 * 654183L + (s21 * 470296L + (s22 * 666643L + s10)) - s19 * 997805L);
      // These carries round: adding 2^20 before the 21-bit shift rounds to the nearest multiple of
      // 2^21, which leaves the limb between about -2^20 and 2^20, possibly negative. Example: s6 =
      // 3,000,000 gives carry6 = 1 and s6 = 902,848. Carrying between folds keeps the limbs small,
      // so the next round of multiplications by constants below 2^20 stays well inside a long.
      long carry6 = s6 + 1048576L >> 21;
      s7 = s18 * 470296L + (s19 * 666643L + s7) + carry6;
      s6 = s6 - (carry6 << 21);
      long carry8 = s8 + 1048576L >> 21;
      s9 = s19 * 654183L + (s20 * 470296L + (s21 * 666643L + s9)) - s18 * 997805L + carry8;
      long carry10 = s10 + 1048576L >> 21;
      s11 = s19 * 136657L + (s21 * 654183L + (s22 * 470296L + (s23 * 666643L + s11)) - s20 * 997805L)
            - s18 * 683901L + carry10;
      s10 = s10 - (carry10 << 21);
      long carry12 = s12 + 1048576L >> 21;
      s13 = s13 + carry12;
      long carry14 = s14 + 1048576L >> 21;
      s15 = s15 + carry14;
      long carry16 = s16 + 1048576L >> 21;
      s17 = s17 + carry16;
      // The even-index carries are taken first and the odd ones after. Each odd carry is therefore
      // computed from a limb that already holds the even carry below it.
      long carry7 = s7 + 1048576L >> 21;
      s8 = s8 - (carry8 << 21) + carry7;
      s7 = s7 - (carry7 << 21);
      // carry9 is held over. It is added to s10 and removed from s9 at the start of the next fold.
      long carry9 = s9 + 1048576L >> 21;
      long carry11 = s11 + 1048576L >> 21;
      s12 = s12 - (carry12 << 21) + carry11;
      s11 = s11 - (carry11 << 21);
      long carry13 = s13 + 1048576L >> 21;
      s14 = s14 - (carry14 << 21) + carry13;
      s13 = s13 - (carry13 << 21);
      long carry15 = s15 + 1048576L >> 21;
      s16 = s16 - (carry16 << 21) + carry15;
      s15 = s15 - (carry15 << 21);

      // Fold the limbs s12..s17 into the lower ones.
      s10 = s10 + carry9 - s17 * 683901L;
      s9 = s17 * 136657L + (s9 - (carry9 << 21)) - s16 * 683901L;
      s8 = s16 * 136657L + (s8 - s17 * 997805L) - s15 * 683901L;
      s7 = s15 * 136657L + (s17 * 654183L + s7 - s16 * 997805L) - s14 * 683901L;
      s6 = s14 * 136657L + (s16 * 654183L + (s17 * 470296L + s6) - s15 * 997805L) - s13 * 683901L;
      s0 = s12 * 666643L + s0;
      s2 = s12 * 654183L + (s13 * 470296L + (s14 * 666643L + s2));
      s4 = s12 * 136657L + (s14 * 654183L + (s15 * 470296L + (s16 * 666643L + s4)) - s13 * 997805L);
      long carry0 = s0 + 1048576L >> 21;
      s1 = s12 * 470296L + (s13 * 666643L + s1) + carry0;
      s0 = s0 - (carry0 << 21);
      long carry2 = s2 + 1048576L >> 21;
      s3 = s13 * 654183L + (s14 * 470296L + (s15 * 666643L + s3)) - s12 * 997805L + carry2;
      s2 = s2 - (carry2 << 21);
      long carry4 = s4 + 1048576L >> 21;
      s5 = s13 * 136657L + (s15 * 654183L + (s16 * 470296L + (s17 * 666643L + s5)) - s14 * 997805L)
            - s12 * 683901L + carry4;
      s4 = s4 - (carry4 << 21);
      carry6 = s6 + 1048576L >> 21;
      s7 = s7 + carry6;
      s6 = s6 - (carry6 << 21);
      carry8 = s8 + 1048576L >> 21;
      s9 = s9 + carry8;
      s8 = s8 - (carry8 << 21);
      carry10 = s10 + 1048576L >> 21;
      s11 = s11 + carry10;
      s10 = s10 - (carry10 << 21);
      long carry1 = s1 + 1048576L >> 21;
      s2 = s2 + carry1;
      s1 = s1 - (carry1 << 21);
      long carry3 = s3 + 1048576L >> 21;
      s4 = s4 + carry3;
      s3 = s3 - (carry3 << 21);
      long carry5 = s5 + 1048576L >> 21;
      s6 = s6 + carry5;
      carry7 = s7 + 1048576L >> 21;
      s8 = s8 + carry7;
      s7 = s7 - (carry7 << 21);
      carry9 = s9 + 1048576L >> 21;
      s10 = s10 + carry9;
      s9 = s9 - (carry9 << 21);
      // Rather than feeding a limb s12, carry11 goes straight back into s0 through s5 with the
      // same six multipliers that a fold of s12 would use.
      carry11 = s11 + 1048576L >> 21;
      s11 = s11 - (carry11 << 21);
      s0 = carry11 * 666643L + s0;
      s5 = s5 - (carry5 << 21) - carry11 * 683901L;

      // Fold the carry out of s11 and propagate without rounding.
      carry0 = s0 >> 21;
      s1 = carry11 * 470296L + s1 + carry0;
      s0 = s0 - (carry0 << 21);
      carry1 = s1 >> 21;
      s2 = carry11 * 654183L + s2 + carry1;
      s1 = s1 - (carry1 << 21);
      carry2 = s2 >> 21;
      s3 = s3 - carry11 * 997805L + carry2;
      s2 = s2 - (carry2 << 21);
      carry3 = s3 >> 21;
      s4 = carry11 * 136657L + s4 + carry3;
      s3 = s3 - (carry3 << 21);
      carry4 = s4 >> 21;
      s5 = s5 + carry4;
      s4 = s4 - (carry4 << 21);
      carry5 = s5 >> 21;
      s6 = s6 + carry5;
      s5 = s5 - (carry5 << 21);
      carry6 = s6 >> 21;
      s7 = s7 + carry6;
      s6 = s6 - (carry6 << 21);
      carry7 = s7 >> 21;
      s8 = s8 + carry7;
      s7 = s7 - (carry7 << 21);
      carry8 = s8 >> 21;
      s9 = s9 + carry8;
      s8 = s8 - (carry8 << 21);
      carry9 = s9 >> 21;
      s10 = s10 + carry9;
      s9 = s9 - (carry9 << 21);
      carry10 = s10 >> 21;
      s11 = s11 + carry10;
      s10 = s10 - (carry10 << 21);
      // The first non-rounding pass can still leave bits above 21 in s11. Those bits are folded
      // into s0 through s5 once more.
      carry11 = s11 >> 21;
      s11 = s11 - (carry11 << 21);

      // Fold the last carry and propagate once more.
      s0 = 666643L * carry11 + s0;
      s5 = s5 - carry11 * 683901L;
      carry0 = s0 >> 21;
      s1 = 470296L * carry11 + s1 + carry0;
      s0 = s0 - (carry0 << 21);
      carry1 = s1 >> 21;
      s2 = 654183L * carry11 + s2 + carry1;
      s1 = s1 - (carry1 << 21);
      carry2 = s2 >> 21;
      s3 = s3 - 997805L * carry11 + carry2;
      s2 = s2 - (carry2 << 21);
      carry3 = s3 >> 21;
      s4 = 136657L * carry11 + s4 + carry3;
      s3 = s3 - (carry3 << 21);
      carry4 = s4 >> 21;
      s5 = s5 + carry4;
      s4 = s4 - (carry4 << 21);
      carry5 = s5 >> 21;
      s6 = s6 + carry5;
      s5 = s5 - (carry5 << 21);
      carry6 = s6 >> 21;
      s7 = s7 + carry6;
      s6 = s6 - (carry6 << 21);
      carry7 = s7 >> 21;
      s8 = s8 + carry7;
      s7 = s7 - (carry7 << 21);
      carry8 = s8 >> 21;
      s9 = s9 + carry8;
      s8 = s8 - (carry8 << 21);
      carry9 = s9 >> 21;
      s10 = s10 + carry9;
      s9 = s9 - (carry9 << 21);
      carry10 = s10 >> 21;
      s10 = s10 - (carry10 << 21);
      s11 = s11 + carry10;

      // Packs the twelve 21-bit limbs into 32 bytes, 252 bits in all. A byte that spans two limbs
      // ORs the top bits of one limb with the shifted low bits of the next. For example, byte 2 is
      // bits 16 to 20 of s0 in its low five bits, with bits 0 to 2 of s1 shifted up by 5. The byte
      // cast keeps only the low 8 bits.
      return new byte[] {(byte) s0, (byte) (s0 >> 8), (byte) (s0 >> 16 | s1 << 5),
            (byte) (s1 >> 3), (byte) (s1 >> 11), (byte) (s1 >> 19 | s2 << 2),
            (byte) (s2 >> 6), (byte) (s2 >> 14 | s3 << 7), (byte) (s3 >> 1),
            (byte) (s3 >> 9), (byte) (s3 >> 17 | s4 << 4), (byte) (s4 >> 4),
            (byte) (s4 >> 12), (byte) (s4 >> 20 | s5 << 1), (byte) (s5 >> 7),
            (byte) (s5 >> 15 | s6 << 6), (byte) (s6 >> 2), (byte) (s6 >> 10),
            (byte) (s6 >> 18 | s7 << 3), (byte) (s7 >> 5), (byte) (s7 >> 13),
            (byte) s8, (byte) (s8 >> 8), (byte) (s8 >> 16 | s9 << 5),
            (byte) (s9 >> 3), (byte) (s9 >> 11), (byte) (s9 >> 19 | s10 << 2),
            (byte) (s10 >> 6), (byte) (s10 >> 14 | s11 << 7), (byte) (s11 >> 1),
            (byte) (s11 >> 9), (byte) (s11 >> 17)};
   }

   /**
    * For type 26, this maps the MIME type to a new parser on each call, and passes the format's
    * initialization data to the DVB, tx3g, SSA and VobSub parsers. Any other type throws
    * IllegalStateException, so decoders come only from type-26 instances.
    */
   @Override
   public SubtitleParser createDecoder(TrackFormat format) {
      switch (this.type) {
         case 26: {
            String mimeType = format.mimeType;
            if (mimeType != null) {
               List initializationData = format.initializationData;
               switch (mimeType) {
                  case "application/dvbsubs":
                     return new DvbSubtitleParser(initializationData);
                  case "application/pgs":
                     return new ImageSubtitleParser(11);
                  case "application/x-mp4-vtt":
                     return new Mp4VttSubtitleParser();
                  case "text/vtt":
                     return new TypedParser(15);
                  case "application/x-quicktime-tx3g":
                     return new Tx3gParser(initializationData);
                  case "text/x-ssa":
                     return new SsaParser(initializationData);
                  case "application/vobsub":
                     return new ImageSubtitleParser(initializationData);
                  case "application/x-subrip":
                     return new SubripParser();
                  case "application/ttml+xml":
                     return new TtmlParser();
                  default:
                     break;
               }
            }
            // This throw is reached both when mimeType is null and when no case matches.
            throw new IllegalArgumentException(HashUtils.concat("Unsupported MIME type: ", mimeType));
         }
         default:
            throw new IllegalStateException("This SubtitleParser.Factory doesn't support any formats.");
      }
   }

   /**
    * Every type gets the same result, and each call builds a new map.
    */
   @Override
   public SeekMap createSeekMap() {
      return new UnseekableSeekMap(-9223372036854775807L);
   }

   /**
    * For type 26, dvbsubs, pgs, mp4-vtt, tx3g and vobsub give 2, and vtt, ssa, subrip and ttml
    * give 1. These are the same nine types createDecoder handles. Any other or null MIME type
    * throws instead of returning a level. Other types return 1 without reading format at all.
    */
   @Override
   public int getFormatSupport(TrackFormat format) {
      switch (this.type) {
         case 26: {
            String mimeType = format.mimeType;
            if (mimeType != null) {
               switch (mimeType) {
                  case "application/dvbsubs":
                  case "application/pgs":
                  case "application/x-mp4-vtt":
                  case "application/x-quicktime-tx3g":
                  case "application/vobsub":
                     return 2;
                  case "text/vtt":
                  case "text/x-ssa":
                  case "application/x-subrip":
                  case "application/ttml+xml":
                     return 1;
                  default:
                     break;
               }
            }
            throw new IllegalArgumentException(HashUtils.concat("Unsupported MIME type: ", mimeType));
         }
         default:
            return 1;
      }
   }

   /**
    * Queries the package with GET_SIGNATURES and returns the signatures field of the result. An
    * unknown package name surfaces as NameNotFoundException.
    */
   public Signature[] getPackageSignatures(PackageManager manager, String packageName) throws PackageManager.NameNotFoundException {
      return manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
   }

   /**
    * Returns -1 for every type without reading from input.
    */
   @Override
   public long getStartPosition(StreamInput input) {
      return -1L;
   }

   /**
    * Rejects every text, whatever the type.
    */
   public boolean isValidName(CharSequence text) {
      return false;
   }

   /**
    * Type 17 returns a VideoFrameProcessingException as is and wraps any other exception in a new
    * one. Every other type does the same with CodecException. Either way, an exception already of
    * the target class is never wrapped a second time.
    */
   @Override
   public Throwable wrapError(Exception e) {
      switch (type) {
          case 17:
              return (e instanceof VideoFrameProcessingException c) ? c : new VideoFrameProcessingException(e);
          default:
              return e instanceof CodecException c ? c : new CodecException(e);
      }
   }

   /**
    * Type 26 accepts exactly the nine MIME types that createDecoder handles. Objects.equals makes
    * a null MIME type compare false instead of throwing. Unlike getFormatSupport, an unknown MIME
    * type yields false rather than an exception, so a format can be tested here without a try
    * block.
    */
   @Override
   public boolean supportsFormat(TrackFormat format) {
      switch (this.type) {
         case 26:
            String mimeType = format.mimeType;
            return Objects.equals(mimeType, "text/x-ssa") || Objects.equals(mimeType, "text/vtt") || Objects.equals(mimeType, "application/x-mp4-vtt") || Objects.equals(mimeType, "application/x-subrip") || Objects.equals(mimeType, "application/x-quicktime-tx3g") || Objects.equals(mimeType, "application/pgs") || Objects.equals(mimeType, "application/vobsub") || Objects.equals(mimeType, "application/dvbsubs") || Objects.equals(mimeType, "application/ttml+xml");
         default:
            return false;
      }
   }

   /**
    * The position is ignored for every type.
    */
   @Override
   public void seek(long position) {
   }

   /**
    * Type 16 returns a fixed label; every other type uses Object's default class-name-and-hash
    * form.
    */
   @Override
   public String toString() {
      switch (this.type) {
         case 16:
            return "SOME";
         default:
            return super.toString();
      }
   }
}
