/*
 * Turns packets of bitmap-subtitle segments into positioned image cues for media3. parse may first
 * swap the input for inflated bytes, then walks length-prefixed segments. Colour tables, object
 * pixel data and page layout go into fields that persist across calls, so a later packet can draw
 * objects and tables sent earlier. After the segments are read, each listed region whose object is
 * complete is run-length decoded through the active table into a cached Bitmap. That bitmap is
 * optionally cropped and emitted as a cue scaled to the page. reset drops the stored objects,
 * tables, counts and layout.
 */
package app.media;

import android.graphics.Bitmap;
import androidx.media3.common.util.Consumer;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.SubtitleParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.zip.Inflater;
import androidx.media3.common.util.ParsableByteArray;

public final class DvbSubtitleDecoder implements SubtitleParser {
    public final ParsableByteArray inflatedBuffer = new ParsableByteArray();
    /**
     * Regions listed by the page composition of the current parse call; cleared at the start of
     * every parse.
     */
    public final ArrayList regions = new ArrayList();
    public final ParsableByteArray sourceBuffer = new ParsableByteArray();
    public Inflater inflater;
    public int pageHeight;
    public int pageWidth;
    /**
     * Completed objects keyed by object id. They are kept across calls and never exceed 64
     * entries.
     */
    public final HashMap objectsById = new HashMap();
    /**
     * Colour tables of 256 ARGB ints keyed by table id, filled by type 20 segments and kept across
     * calls.
     */
    public final HashMap clutsById = new HashMap();
    /**
     * Counts type 20 segments seen per table id. A decoded bitmap remembers the count it was drawn
     * with, so a newer table version forces a redraw. The page reset flag clears tables but leaves
     * these counts in place.
     */
    public final HashMap clutUsageCounts = new HashMap();
    /**
     * Table id named by the last page composition; it selects the table used for drawing.
     */
    public int activeClutId = 0;
    /**
     * True only when the current parse call read a page composition; it gates whether any cue list
     * is delivered.
     */
    public boolean hasPage = false;
    /**
     * Id and partial object still receiving type 21 data; they are -1 and null when no object is
     * in progress.
     */
    public int currentObjectId = -1;
    public SubtitleObject currentObject = null;

    @Override
    public final void parse(byte[] data, int offset, int length, SubtitleParser.OutputOptions options, Consumer<CuesWithTiming> cuesConsumer) {
        l2.h_2.e("data", data);
        ParsableByteArray source = this.sourceBuffer;
        // The limit is offset + length, so bytes past the slice are never read; reading then
        // starts at offset.
        source.reset(data, offset + length);
        source.setPosition(offset);
        Inflater inflater = this.inflater;
        if (inflater == null) {
            inflater = new Inflater();
            this.inflater = inflater;
        }
        ParsableByteArray inflated = this.inflatedBuffer;
        // When a0.G_2.C returns true, segments are read from inflatedBuffer's data up to its limit
        // instead of the caller's slice.
        if (a0.G_2.C(source, inflated, inflater)) {
            source.reset(inflated.getData(), inflated.limit());
        }
        ArrayList regions = this.regions;
        // Regions and the page flag describe only this packet, while objects and tables stay for
        // later ones.
        regions.clear();
        this.hasPage = false;
        // each segment: type byte, 16-bit length, payload
        while (source.bytesLeft() >= 3) {
            int segmentType = source.readUnsignedByte();
            int segmentLength = source.readUnsignedShort();
            // A segment claiming more bytes than remain stops the loop, so a truncated tail is
            // dropped rather than read past.
            if (segmentLength > source.bytesLeft()) {
                break;
            }
            int segmentStart = source.getPosition();
            int segmentEnd = segmentLength + segmentStart;
            switch (segmentType) {
                case 20:
                    // colour lookup table
                    if (segmentEnd - segmentStart >= 2) {
                        // Layout is table id, one skipped byte, then 5-byte entries of index, Y,
                        // Cr, Cb and alpha. Every segment bumps the usage count, even when it
                        // redefines an existing table, and it overwrites only the indexes it
                        // names.
                        int clutId = source.readUnsignedByte();
                        source.skipBytes(1);
                        int[] clut = (int[]) this.clutsById.get(clutId);
                        if (clut == null) {
                            clut = new int[256];
                            this.clutsById.put(clutId, clut);
                        }
                        Integer usage = (Integer) this.clutUsageCounts.get(clutId);
                        if (usage == null) {
                            usage = 0;
                        }
                        this.clutUsageCounts.put(clutId, usage.intValue() + 1);
                        while (segmentEnd - source.getPosition() >= 5) {
                            int entryId = source.readUnsignedByte();
                            int luma = source.readUnsignedByte();
                            int cr = source.readUnsignedByte();
                            int cb = source.readUnsignedByte();
                            int alpha = source.readUnsignedByte();
                            // Before a0.G_2.g is applied with bounds 0 and 255, red is Y +
                            // 1.402·(Cr−128). For Y=100 and Cr=160 that is 144.864, cast to 144.
                            double y = luma;
                            double crOffset = cr - 128;
                            double cbOffset = cb - 128;
                            // YCrCb to ARGB
                            int alphaRedGreen = alpha << 24 | a0.G_2.g((int) (1.402 * crOffset + y), 0, 255) << 16
                                    | a0.G_2.g((int) (y - 0.34414 * cbOffset - crOffset * 0.71414), 0, 255) << 8;
                            // Alpha fills bits 24–31, red 16–23, green 8–15 and blue 0–7, matching
                            // ARGB_8888.
                            clut[entryId] = a0.G_2.g((int) (cbOffset * 1.772 + y), 0, 255) | alphaRedGreen;
                        }
                    }
                    break;
                case 21:
                    {
                        // object data, possibly spread over several segments
                        if (segmentEnd - segmentStart < 4) {
                            break;
                        }
                        // Layout is a 16-bit object id, a skipped byte, then a flag byte. Bit 0x80
                        // starts a new object with its size, and bit 0x40 marks the object's last
                        // segment.
                        int objectId = source.readUnsignedShort();
                        source.skipBytes(1);
                        int flags = source.readUnsignedByte();
                        if ((flags & 0x80) != 0) {
                            if (segmentEnd - source.getPosition() < 7) {
                                break;
                            }
                            source.skipBytes(3);
                            int width = source.readUnsignedShort();
                            int height = source.readUnsignedShort();
                            // A size outside 1..8192 drops the object in progress, so later
                            // continuation data for that id is ignored.
                            if (width <= 0 || height <= 0 || width > 8192 || height > 8192) {
                                this.currentObject = null;
                                break;
                            }
                            this.currentObjectId = objectId;
                            this.currentObject = new SubtitleObject(width, height);
                        } else if (this.currentObjectId != objectId) {
                            break;
                        }
                        SubtitleObject subtitleObject = this.currentObject;
                        if (subtitleObject == null) {
                            break;
                        }
                        int position = source.getPosition();
                        int remaining = segmentEnd - position;
                        if (remaining > 0) {
                            // All bytes after the header are appended raw; pixel decoding happens
                            // only when a cue is built.
                            subtitleObject.buffer.write(source.getData(), position, remaining);
                            source.skipBytes(remaining);
                        }
                        if ((flags & 0x40) != 0) {
                            subtitleObject.finished = true;
                            // Adding a new id when 64 are stored clears the map first. Replacing
                            // an existing id does not clear it.
                            if (this.objectsById.size() >= 64 && !this.objectsById.containsKey(objectId)) {
                                this.objectsById.clear();
                            }
                            this.objectsById.put(objectId, subtitleObject);
                            this.currentObject = null;
                            this.currentObjectId = -1;
                        }
                        break;
                    }
                case 22:
                    {
                        // page composition
                        if (segmentEnd - segmentStart < 11) {
                            break;
                        }
                        // Layout is page width and height, three skipped bytes, and a flag byte
                        // whose 0x80 bit discards stored objects and tables. One more byte is
                        // skipped, then come the active table id and a region count.
                        this.hasPage = true;
                        this.pageWidth = source.readUnsignedShort();
                        this.pageHeight = source.readUnsignedShort();
                        source.skipBytes(3);
                        if ((source.readUnsignedByte() & 0x80) != 0) {
                            this.objectsById.clear();
                            this.clutsById.clear();
                            this.currentObject = null;
                            this.currentObjectId = -1;
                        }
                        source.skipBytes(1);
                        this.activeClutId = source.readUnsignedByte();
                        int regionCount = source.readUnsignedByte();
                        // Each region takes 8 bytes (object id, skipped byte, flags, x, y), plus 8
                        // more for four 16-bit crop values when its flag 0x80 is set. The loop
                        // also stops once fewer than 8 bytes remain, so regionCount is only an
                        // upper bound.
                        for (int n = 0; n < regionCount && segmentEnd - source.getPosition() >= 8; n++) {
                            int objectId = source.readUnsignedShort();
                            source.skipBytes(1);
                            boolean hasCrop = (source.readUnsignedByte() & 0x80) != 0;
                            int x = source.readUnsignedShort();
                            int y = source.readUnsignedShort();
                            int[] crop;
                            if (hasCrop) {
                                if (segmentEnd - source.getPosition() < 8) {
                                    // This break leaves the region loop, so a region whose crop
                                    // does not fit is dropped along with every region after it.
                                    break;
                                }
                                crop = new int[]{source.readUnsignedShort(), source.readUnsignedShort(), source.readUnsignedShort(), source.readUnsignedShort()};
                            } else {
                                crop = null;
                            }
                            regions.add(new SubtitleRegion(objectId, x, y, crop));
                        }
                        break;
                    }
                default:
                    break;
            }
            // Jumping to the declared end skips unread or unknown payload and keeps the next
            // segment aligned.
            source.setPosition(segmentEnd);
        }
        int[] clut;
        List cues;
        // Cues need a positive page size, at least one region and a stored table for the active
        // id. The page size can come from an earlier call.
        if (this.pageWidth > 0 && this.pageHeight > 0 && !regions.isEmpty()
                && (clut = (int[]) this.clutsById.get(this.activeClutId)) != null) {
            Integer usage = (Integer) this.clutUsageCounts.get(this.activeClutId);
            int usageCount = usage == null ? 0 : usage.intValue();
            ArrayList cueList = new ArrayList(regions.size());
            for (SubtitleRegion subtitleRegion : (ArrayList<SubtitleRegion>) regions) {
                SubtitleObject subtitleObject = (SubtitleObject) this.objectsById.get(subtitleRegion.objectId);
                // Regions pointing to an unknown or still-incomplete object produce no cue.
                if (subtitleObject == null || !subtitleObject.finished) {
                    continue;
                }
                Bitmap bitmap = subtitleObject.bitmap;
                // The cached bitmap is reused only if it was drawn with the same table id and the
                // same usage count. A new table segment for that id raises the count and forces a
                // redraw.
                if (bitmap == null || subtitleObject.clutId != this.activeClutId || subtitleObject.usageCount != usageCount) {
                    // run-length decode the pixel codes through the active CLUT
                    byte[] encoded = subtitleObject.buffer.toByteArray();
                    int width = subtitleObject.width;
                    int height = subtitleObject.height;
                    int pixelCount = width * height;
                    int[] pixels = new int[pixelCount];
                    int readPos = 0;
                    int writePos = 0;
                    // A nonzero byte paints one pixel with that table entry. A zero byte is
                    // followed by flags: 0x00 consumes both bytes, 0x40 makes the length 14 bits
                    // (low six flag bits above the next byte), and 0x80 means a colour index
                    // follows, otherwise colour 0. Example: 00 85 07 paints 5 pixels of entry 7,
                    // and 00 42 10 paints 0x210 = 528 pixels of colour 0.
                    while (readPos < encoded.length && writePos < pixelCount) {
                        int next = readPos + 1;
                        int code = encoded[readPos] & 0xff;
                        int color;
                        int runLength;
                        if (code != 0) {
                            color = clut[code];
                            runLength = 1;
                        } else {
                            // A zero byte with nothing after it ends decoding, and pixels not yet
                            // written stay 0.
                            if (next >= encoded.length) {
                                break;
                            }
                            int afterFlags = readPos + 2;
                            byte runFlags = encoded[next];
                            if ((runFlags & 0xff) == 0) {
                                readPos = afterFlags;
                                continue;
                            }
                            if ((runFlags & 0x40) != 0) {
                                if (afterFlags >= encoded.length) {
                                    break;
                                }
                                readPos += 3;
                                runLength = encoded[afterFlags] & 0xff | (runFlags & 0x3f) << 8;
                                next = readPos;
                            } else {
                                next = afterFlags;
                                runLength = runFlags & 0x3f;
                            }
                            if ((runFlags & 0x80) == 0) {
                                color = 0;
                            } else {
                                if (next >= encoded.length) {
                                    break;
                                }
                                color = clut[encoded[next] & 0xff];
                                next++;
                            }
                        }
                        // Runs are cut at the pixel count, so an oversized length cannot write
                        // past the array.
                        int end = Math.min(runLength + writePos, pixelCount);
                        Arrays.fill(pixels, writePos, end, color);
                        writePos = end;
                        readPos = next;
                    }
                    Object created;
                    try {
                        // Any Throwable from createBitmap is caught. A kotlin.Result.Failure
                        // result turns into null, which is cached and makes the region skip below.
                        created = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
                    } catch (Throwable th) {
                        created = l3.d_2.E(th);
                    }
                    if (created instanceof kotlin.Result.Failure) {
                        created = null;
                    }
                    bitmap = (Bitmap) created;
                    subtitleObject.bitmap = bitmap;
                    subtitleObject.clutId = this.activeClutId;
                    subtitleObject.usageCount = usageCount;
                }
                if (bitmap == null) {
                    continue;
                }
                int[] crop = subtitleRegion.crop;
                if (crop != null) {
                    int cropX = O2.s_2.m(crop[0], 0, bitmap.getWidth() - 1);
                    int cropY = O2.s_2.m(crop[1], 0, bitmap.getHeight() - 1);
                    int cropWidth = O2.s_2.m(crop[2], 1, bitmap.getWidth() - cropX);
                    int cropHeight = O2.s_2.m(crop[3], 1, bitmap.getHeight() - cropY);
                    // The cropped copy is reused only when it was cut from this same decoded
                    // bitmap with the same origin and size. Otherwise a new copy is cut and
                    // cached.
                    Bitmap cropped = subtitleObject.croppedBitmap;
                    if (cropped != null && subtitleObject.sourceBitmap == bitmap && subtitleObject.cropX == cropX
                            && subtitleObject.cropY == cropY && cropped.getWidth() == cropWidth
                            && cropped.getHeight() == cropHeight) {
                        bitmap = cropped;
                    } else {
                        Bitmap bitmapCreateBitmap = Bitmap.createBitmap(bitmap, cropX, cropY, cropWidth, cropHeight);
                        l2.h_2.d("createBitmap(...)", bitmapCreateBitmap);
                        subtitleObject.sourceBitmap = bitmap;
                        subtitleObject.cropX = cropX;
                        subtitleObject.cropY = cropY;
                        subtitleObject.croppedBitmap = bitmapCreateBitmap;
                        bitmap = bitmapCreateBitmap;
                    }
                }
                // Position and size are fractions of the page. A region at x=360 on a 720-wide
                // page gets left 0.5, and a 180-pixel-wide bitmap gets size 0.25.
                float left = (float) subtitleRegion.x / this.pageWidth;
                float top = (float) subtitleRegion.y / this.pageHeight;
                float width = (float) bitmap.getWidth() / this.pageWidth;
                float height = (float) bitmap.getHeight() / this.pageHeight;
                cueList.add(new androidx.media3.common.text.Cue.Builder().setBitmap(bitmap).setLine(top, 0).setLineAnchor(0)
                        .setPosition(left).setPositionAnchor(0).setSize(width).setBitmapHeight(height).build());
            }
            cues = cueList;
        } else {
            cues = kotlin.collections.EmptyList.INSTANCE;
        }
        // A list is delivered only when this packet held a page composition. An empty region list
        // sends an empty cue list, while regions that yielded no cue send nothing.
        if (this.hasPage && (regions.isEmpty() || !cues.isEmpty())) {
            cuesConsumer.accept(new CuesWithTiming(cues, -9223372036854775807L, -9223372036854775807L));
        }
    }

    @Override
    public final void reset() {
        this.objectsById.clear();
        this.clutsById.clear();
        this.clutUsageCounts.clear();
        this.regions.clear();
        this.currentObjectId = -1;
        this.currentObject = null;
        this.pageWidth = 0;
        this.pageHeight = 0;
    }

    @Override
    public final int getCueReplacementBehavior() {
        return 2;
    }
}
