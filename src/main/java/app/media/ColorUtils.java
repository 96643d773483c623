/*
 * Static helpers for colour maths, audio waveform decoding and starting the app's viewer
 * activities. The colour functions rest on relativeLuminance, which applies toLinear to each
 * channel. ensureContrast and buildAccentPalette both pass a hue, a saturation and a contrast
 * target to solveColorForContrast, which searches for the matching HSV value. decodeAudioWaveform
 * reads samples from a MediaExtractor and takes turns feeding and draining a media3 decoder. It
 * passes each PCM chunk to a WaveformAccumulator and adds up the time spent in each stage. The
 * open* methods put file details into Intent extras, except openImageViewer, which passes its list
 * through static fields on ImageViewerActivity.
 */
package app.media;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;

import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.decoder.SimpleDecoderOutputBuffer;

import app.dialog.FileIntents;
import app.fs2.XFile;
import app.ui.Palette;
import com.dormeno.app.ui.ImageViewerActivity;
import com.dormeno.app.ui.MediaPlayerActivity;
import com.dormeno.app.ui.TerminalActivity;
import com.dormeno.app.ui.TextViewerActivity;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.LockSupport;

public final class ColorUtils {
   /**
    * Returns true when pattern matches data starting at offset; an empty pattern always matches.
    * Only the data byte is case-folded, so with ignoreCase the pattern must already be lower case:
    * data "Ab" matches pattern "ab" but not "AB". The caller must keep offset + pattern.length
    * within data, or indexing throws.
    */
   public static final boolean regionMatches(int offset, boolean ignoreCase, byte[] data, byte[] pattern) {
      int length = pattern.length;

      for (int index = 0; index < length; ++index) {
         byte current = data[offset + index];
         if (ignoreCase) {
            int unsigned = current & 0xff;
            // ASCII upper case to lower case
            if (65 <= unsigned && unsigned < 91) {
               // Adding 32 turns 'A' (65) into 'a' (97); bytes outside 65 to 90 are left as they
               // are, so non-ASCII letters are not folded.
               current = (byte) (unsigned + 32);
            }
         }

         if (current != pattern[index]) {
            return false;
         }
      }

      return true;
   }

   /**
    * The result is wrapped in single quotes, with the value, a single quote and the sequence '\''
    * passed as the three arguments to t2.r_2.B0.
    */
   public static final String shellQuote(String value) {
      Set sessions = TerminalActivity.sessions;
      return app.util.HashUtils.concat("'", t2.r_2.B0(value, "'", "'\\''"), "'");
   }

   /**
    * Reduces a bitmap to one colour by scaling it to 16 by 16 with filtering and taking the mean
    * of each channel over the 256 pixels; alpha is dropped.
    */
   public static int averageColor(Bitmap bitmap) {
      l2.h_2.e("bm", bitmap);

      Object scaled;
      try {
         scaled = Bitmap.createScaledBitmap(bitmap, 16, 16, true);
      } catch (Throwable e) {
         scaled = l3.d_2.E(e);
      }

      Bitmap small;
      // A kotlin Result.Failure in scaled means there is no bitmap, and the method returns 0.
      if (scaled instanceof kotlin.Result.Failure) {
         small = null;
      } else {
         small = (Bitmap) scaled;
      }

      if (small == null) {
         return 0;
      } else {
         int[] pixels = new int[256];
         small.getPixels(pixels, 0, 16, 0, 0, 16, 16);
         long red = 0L;
         long green = 0L;
         long blue = 0L;

         for (int index = 0; index < 256; ++index) {
            int pixel = pixels[index];
            red += (long) Color.red(pixel);
            green += (long) Color.green(pixel);
            blue += (long) Color.blue(pixel);
         }

         // Each channel sum is at most 256 × 255 = 65280, so a long has plenty of room. Integer
         // division truncates: a red sum of 511 gives 1, not 2.
         return Color.rgb((int) (red / 256L), (int) (green / 256L), (int) (blue / 256L));
      }
   }

   /**
    * Interpolates one 0-255 channel: fraction 0 gives from, 1 gives to, and 0.25 between 100 and
    * 200 gives 100 × 0.75 + 200 × 0.25 = 125. The float is truncated to int and then passed to
    * O2.s_2.m with the bounds 0 and 255.
    */
   public static final int blend(float fraction, int from, int to) {
      return O2.s_2.m((int) ((float) from * (1.0F - fraction) + (float) to * fraction), 0, 255);
   }

   // Decodes the whole track into a waveform while timing each stage
   public static DecodedWaveform decodeAudioWaveform(MediaExtractor extractor, MediaFormat format, long durationUs, kotlin.jvm.functions.Function0 alive) {
      // Returns null as soon as alive reports false; otherwise returns a DecodedWaveform with the
      // accumulator and the nanosecond totals. Reading starts at the extractor's current position,
      // on whatever track it has selected.
      try {
         WaveformDecoderFactory factory = WaveformDecoderFactory.factory;
         l2.h_2.e("format", format);
         l2.h_2.e("alive", alive);
         long setupStart = System.nanoTime();
         // Input buffers hold at least 4096 bytes, or the format's max-input-size when that is
         // larger.
         int maxInputSize = Math.max(4096, format.containsKey("max-input-size") ? format.getInteger("max-input-size") : 0);
         ArrayList initializationData = new ArrayList<>();
         // Copies csd-0, csd-1 and so on in order and stops at the first missing key. duplicate()
         // lets the bytes be read without moving the format's own buffer position.
         for (int index = 0; format.containsKey("csd-" + index); index++) {
            ByteBuffer csd = format.getByteBuffer("csd-" + index);
            if (csd != null) {
               ByteBuffer copy = csd.duplicate();
               if (copy != null) {
                  byte[] bytes = new byte[copy.remaining()];
                  copy.get(bytes);
                  initializationData.add(bytes);
               }
            }
         }

         Format.Builder formatBuilder = new Format.Builder();
         formatBuilder.setSampleMimeType(MimeTypes.normalizeMimeType(format.getString("mime")));
         // A missing sample rate or channel count is passed as -1.
         formatBuilder.setSampleRate(format.containsKey("sample-rate") ? format.getInteger("sample-rate") : -1);
         formatBuilder.setChannelCount(format.containsKey("channel-count") ? format.getInteger("channel-count") : -1);
         formatBuilder.setInitializationData(initializationData);
         // The factory receives the built Format and the input size and must return a media3
         // Decoder. From here on, the finally below releases that decoder however the method ends.
         androidx.media3.decoder.Decoder decoder = (androidx.media3.decoder.Decoder) factory.invoke(formatBuilder.build(), maxInputSize);
         try {
            long setupNanos = System.nanoTime() - setupStart;
            WaveformAccumulator waveform = new WaveformAccumulator();
            boolean outputEnded = false;
            boolean inputEnded = false;
            long decodeNanos = 0L;
            long feedNanos = 0L;
            long readNanos = 0L;
            long accumulateNanos = 0L;
            long sampleCount = 0L;
            long chunkCount = 0L;

            // Each round feeds up to 16 input buffers and then drains up to 32 output buffers,
            // until the decoder reports end of stream.
            while (true) {
               if (outputEnded) {
                  if (!(Boolean) alive.invoke()) {
                     return null;
                  }

                  // After end of stream the waveform is accepted only when at least 216 buckets
                  // hold a positive value; with fewer it throws.
                  long[] buckets = (long[]) waveform.getBuckets();
                  int filled = 0;
                  for (int index = 0; index < buckets.length; index++) {
                     if (buckets[index] > 0L) {
                        filled++;
                     }
                  }

                  if (!(filled >= 216.0)) {
                     throw new IllegalStateException("Incomplete audio waveform");
                  }

                  return new DecodedWaveform(waveform, setupNanos, feedNanos, readNanos, decodeNanos, accumulateNanos, sampleCount, chunkCount);
               }

               if (!(Boolean) alive.invoke()) {
                  return null;
               }

               long feedStart = System.nanoTime();
               int queued = 0;
               boolean progressed = false;
               // When the decoder has no free input buffer, the loop stops early and the round
               // moves on to draining instead of failing.
               while (!inputEnded && queued < 16 && (Boolean) alive.invoke()) {
                  androidx.media3.decoder.DecoderInputBuffer inputBuffer = (androidx.media3.decoder.DecoderInputBuffer) decoder.dequeueInputBuffer();
                  if (inputBuffer == null) {
                     break;
                  }

                  inputBuffer.clear();
                  long bufferSize;
                  if (Build.VERSION.SDK_INT >= 28) {
                     // From API 28 the current sample's size is known, so the buffer grows to fit
                     // it. getSampleSize returns -1 when there is no sample, and max then keeps
                     // maxInputSize.
                     bufferSize = Math.max(maxInputSize, extractor.getSampleSize());
                  } else {
                     bufferSize = maxInputSize;
                  }

                  // The size must fit the int that ensureSpaceForWrite takes; 2147483648 or more is rejected.
                  if (bufferSize > 2147483647L) {
                     throw new IllegalArgumentException("Audio packet too large");
                  }

                  inputBuffer.ensureSpaceForWrite((int) bufferSize);
                  ByteBuffer data = inputBuffer.data;
                  l2.h_2.b(data);
                  long readStart = System.nanoTime();
                  long sampleTime = extractor.getSampleTime();
                  int bytesRead = extractor.readSampleData(data, 0);
                  readNanos = System.nanoTime() - readStart + readNanos;
                  // A negative count means the extractor has no more samples: the buffer is queued
                  // empty with flag 4, and no further input is read.
                  if (bytesRead < 0) {
                     inputBuffer.addFlag(4);
                     inputEnded = true;
                  } else {
                     // For real data the buffer takes the sample's timestamp, its position is set
                     // past the bytes read, it is flipped for reading, and the extractor steps to
                     // the next sample.
                     inputBuffer.timeUs = sampleTime;
                     ((Buffer) data).position(bytesRead);
                     inputBuffer.flip();
                     extractor.advance();
                  }

                  decoder.queueInputBuffer(inputBuffer);
                  queued++;
                  progressed = true;
               }

               feedNanos = System.nanoTime() - feedStart + feedNanos;
               long drainStart = System.nanoTime();
               int drained = 0;
               long accumulateTotal = accumulateNanos;
               SimpleDecoderOutputBuffer outputBuffer;
               // Every dequeued output buffer is released in the finally, even if accumulate
               // throws.
               while (!outputEnded && drained < 32 && (Boolean) alive.invoke()
                       && (outputBuffer = (SimpleDecoderOutputBuffer) decoder.dequeueOutputBuffer()) != null) {
                  try {
                     outputEnded = outputBuffer.isEndOfStream();
                     if (!outputEnded) {
                        ByteBuffer data = outputBuffer.data;
                        if (data != null && data.hasRemaining()) {
                           int remaining = data.remaining();
                           long accumulateStart = System.nanoTime();
                           waveform.accumulate(data, data.position(), remaining, outputBuffer.timeUs, durationUs);
                           accumulateTotal += System.nanoTime() - accumulateStart;
                           // Each sample counts as 2 bytes, so a 4096-byte chunk adds 2048; chunks
                           // with no remaining data add to neither total.
                           sampleCount += (long) (remaining / 2);
                           chunkCount += 1L;
                        }
                     }
                  } finally {
                     outputBuffer.release();
                  }

                  drained++;
                  progressed = true;
               }

               // Decode time excludes the time spent accumulating samples
               decodeNanos += System.nanoTime() - drainStart - (accumulateTotal - accumulateNanos);
               // When a round neither queued nor drained anything, the thread parks for 100000 ns
               // (0.1 ms) so it does not spin, and that wait counts as decode time.
               if (!progressed) {
                  long parkStart = System.nanoTime();
                  LockSupport.parkNanos(100000L);
                  decodeNanos += System.nanoTime() - parkStart;
               }

               // accumulateNanos is updated only here, so the subtraction above removes just this
               // round's accumulate time.
               accumulateNanos = accumulateTotal;
            }
         } finally {
            decoder.release();
         }
      } catch (Throwable undeclared) {
         // Checked exceptions from the factory or the decoder pass through rethrow unwrapped.
         throw rethrow(undeclared);
      }
   }

   /**
    * Threshold on relative luminance: pure green (0.7152) counts as light, pure blue (0.0722) does
    * not.
    */
   public static boolean isLightColor(int color) {
      return relativeLuminance(color) > 0.4D;
   }

   /**
    * Turns an 8-bit sRGB channel into linear light between 0 and 1, with a straight segment at the
    * low end and a 2.4 power curve above it. 0 gives 0, 255 gives 1, and 10 gives 10 / 255 / 12.92
    * ≈ 0.003.
    */
   public static double toLinear(int channel) {
      double value = (double) channel / 255.0D;
      double linear;
      if (value <= 0.03928D) {
         linear = value / 12.92D;
      } else {
         linear = Math.pow((value + 0.055D) / 1.055D, 2.4D);
      }

      return linear;
   }

   /**
    * The weights 0.2126, 0.7152 and 0.0722 add up to 1, so white gives 1.0 and black 0.0.
    */
   public static double relativeLuminance(int color) {
      return toLinear(Color.red(color)) * 0.2126D + toLinear(Color.green(color)) * 0.7152D + toLinear(Color.blue(color)) * 0.0722D;
   }

   /**
    * The four colours keep the source hue. Their saturation rises (0.1, 0.14, 0.18 and 0.2 times
    * the scaled value) while their contrast target against the source colour's own luminance falls
    * (6.0, 4.6, 3.1, 2.4).
    */
   public static Palette buildAccentPalette(int color) {
      float[] hsv = new float[3];
      Color.colorToHSV(color, hsv);
      float hue = hsv[0];
      // The source saturation is divided by 0.25 before it goes to O2.s_2.l with the bounds 0 and
      // 1, so a saturation of 0.1 starts as 0.4.
      float saturation = O2.s_2.l(hsv[1] / 0.25F, 0.0F, 1.0F);
      double luminance = relativeLuminance(color);
      boolean lighter;
      // Sources with luminance below 0.18 get lighter palette colours; all others get darker ones.
      if (luminance < 0.18D) {
         lighter = true;
      } else {
         lighter = false;
      }

      return new Palette(solveColorForContrast(hue, saturation * 0.1F, luminance, lighter, 6.0D), solveColorForContrast(hue, saturation * 0.14F, luminance, lighter, 4.6D), solveColorForContrast(hue, saturation * 0.18F, luminance, lighter, 3.1D), solveColorForContrast(hue, saturation * 0.2F, luminance, lighter, 2.4D));
   }

   /**
    * Returns color unchanged when its contrast ratio with background is at least 3; white on black
    * gives 1.05 / 0.05 = 21. Otherwise it keeps color's hue and saturation and solves a new value
    * for ratio 3, going lighter when the background's luminance is below 0.3.
    */
   public static int ensureContrast(int color, int background) {
      double colorLuminance = relativeLuminance(color);
      double backgroundLuminance = relativeLuminance(background);
      if ((Math.max(colorLuminance, backgroundLuminance) + 0.05D) / (Math.min(colorLuminance, backgroundLuminance) + 0.05D) >= 3.0D) {
         return color;
      } else {
         float[] hsv = new float[3];
         Color.colorToHSV(color, hsv);
         colorLuminance = relativeLuminance(background);
         return solveColorForContrast(hsv[0], hsv[1], colorLuminance, colorLuminance < 0.3D, 3.0D);
      }
   }

   /**
    * Works out the luminance that gives ratio against luminance, then searches the HSV value that
    * reaches it. Lighter, 0.1 with ratio 3 gives 0.15 × 3 − 0.05 = 0.4; darker, 0.5 with ratio 3
    * gives 0.55 / 3 − 0.05 ≈ 0.133. A target outside 0 to 1 is clamped, and the ratio is then not
    * met.
    */
   public static int solveColorForContrast(float hue, float saturation, double luminance, boolean lighter, double ratio) {
      double target;
      if (lighter) {
         target = (luminance + 0.05D) * ratio - 0.05D;
      } else {
         target = (luminance + 0.05D) / ratio - 0.05D;
      }

      if (target < 0.0D) {
         target = 0.0D;
      } else if (target > 1.0D) {
         target = 1.0D;
      }

      float low = 0.0F;
      float high = 1.0F;

      // Binary search on the HSV value for the target luminance
      float[] hsv = new float[]{hue, saturation, 0.0F};
      // Eighteen halvings narrow the interval to 1/262144 of the value range. The search relies on
      // luminance rising with value at a fixed hue and saturation.
      for (int step = 0; step < 18; ++step) {
         float middle = (high + low) / 2.0F;
         hsv[2] = middle;
         if (relativeLuminance(Color.HSVToColor(hsv)) < target) {
            low = middle;
         } else {
            high = middle;
         }
      }

      // The result uses the midpoint of the final interval, not the last value probed.
      hsv[2] = 0.5F * (high + low);
      return Color.HSVToColor(hsv);
   }

   /**
    * The file's scheme and path, its name and size, and the asVideo choice go to the player as
    * extras.
    */
   public static void openMediaPlayer(Context context, XFile file, boolean asVideo) {
      l2.h_2.e("context", context);
      l2.h_2.e("file", file);
      Intent intent = new Intent(context, MediaPlayerActivity.class);
      intent.putExtra("scheme", file.scheme);
      intent.putExtra("path", file.path);
      intent.putExtra("name", file.getName());
      intent.putExtra("size", file.size);
      intent.putExtra("asVideo", asVideo);
      context.startActivity(intent);
   }

   /**
    * dir and cmd are put into the intent as given, null included.
    */
   public static void openTerminal(Context context, String scheme, String title, String dir, String cmd) {
      l2.h_2.e("scheme", scheme);
      l2.h_2.e("title", title);
      context.startActivity(new Intent(context, TerminalActivity.class).putExtra("scheme", scheme).putExtra("title", title)
              .putExtra("dir", dir).putExtra("cmd", cmd).addFlags(268435456));
   }

   /**
    * An empty list opens nothing. The list travels in the static pendingItems field rather than
    * the intent, and pendingState is cleared so earlier viewer state is not picked up. index is
    * not checked against the list size.
    */
   public static void openImageViewer(Context context, List images, int index, boolean allowSelect) {
      l2.h_2.e("context", context);
      if (images.isEmpty()) {
         return;
      }

      ImageViewerActivity.pendingItems = images;
      ImageViewerActivity.pendingState = null;
      Intent intent = new Intent(context, ImageViewerActivity.class);
      intent.putExtra("mode", 0);
      intent.putExtra("index", index);
      intent.putExtra("allow_select", allowSelect);
      context.startActivity(intent);
   }

   // Bit 4 of defaults enables the preview check, bit 8 turns off editing
   public static void openTextViewer(Context context, XFile file, int defaults) {
      boolean preview;
      if ((defaults & 4) != 0) {
         Set knownExtensions = FileIntents.TEXT_EXTENSIONS;
         l2.h_2.e("file", file);
         if (!file.isDir) {
            String extension = file.getExtension();
            preview = FileIntents.MARKUP_EXTENSIONS.contains(extension);
         } else {
            preview = false;
         }
      } else {
         preview = false;
      }

      boolean edit = (defaults & 8) == 0;
      l2.h_2.e("context", context);
      l2.h_2.e("file", file);
      Intent intent = new Intent(context, TextViewerActivity.class);
      intent.putExtra("scheme", file.scheme);
      intent.putExtra("path", file.path);
      intent.putExtra("name", file.getName());
      if (preview) {
         intent.putExtra("preview", true);
      }

      if (edit) {
         intent.putExtra("edit", true);
      }

      context.startActivity(intent);
   }

   /**
    * Always uses the "local" scheme and passes the priv level and dir as given.
    */
   public static void openPrivilegedTerminal(Context context, String dir, int priv) {
      context.startActivity(new Intent(context, TerminalActivity.class).putExtra("scheme", "local")
              .putExtra("priv", priv).putExtra("dir", dir).addFlags(268435456));
   }

   // Rethrows checked exceptions without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is erased at run time, so the original throwable is thrown as it is. The
      // method never returns; the RuntimeException return type only lets callers write throw
      // rethrow(e).
      throw (T) thrown;
   }
}
