/*
 * Turns a bitmap-subtitle sample into cues. The sample is optionally zlib-inflated, then read as
 * records of one type byte, a two-byte length and a body. Palette records fill cached 256-entry
 * ARGB tables. Object records build run-length pixel data across fragments into cached images. A
 * composition record sets the canvas size and palette and lists the objects to show. Palettes and
 * finished images outlive a single parse call, so later samples can refer to data sent earlier. At
 * the end, the listed objects are decoded into bitmaps, optionally cropped, and emitted as cues
 * placed relative to the canvas.
 */
package app.ui;

import android.graphics.Bitmap;

import kotlin.collections.EmptyList;
import kotlin.Result.Failure;
import androidx.media3.common.text.Cue;
import app.internal.Intrinsics;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.Util;
import app.result.ResultKt;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.SubtitleParser;
import app.common.CloseableUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.zip.Inflater;

public final class DvbSubtitleDecoder implements SubtitleParser {
    /**
     * Canvas width and height come from the latest composition; while either is 0, no cues are
     * built.
     */
    public int canvasHeight;
    /**
     * Image whose fragments are still arriving; null when none is in progress.
     */
    public PngBuffer pendingImage;
    /**
     * Palette chosen by the latest composition, used for every object it lists.
     */
    public int paletteId;
    /**
     * True only when the current parse call read a composition record; it gates whether anything
     * is emitted.
     */
    public boolean hasFrames;
    public Inflater inflater;
    public int canvasWidth;
    public final ParsableByteArray headerBuffer = new ParsableByteArray();
    public final ParsableByteArray pixelBuffer = new ParsableByteArray();
    /**
     * Finished images keyed by object id, kept across calls. Adding a new id when 64 are stored
     * first empties the whole map.
     */
    public final HashMap bitmapCache = new HashMap();
    /**
     * Palette id to 256 ARGB entries. A record updates only the indices it lists, so other entries
     * keep older values, or 0 if never set.
     */
    public final HashMap paletteCache = new HashMap();
    /**
     * Counts palette records per id. The count serves as a version, so bitmaps are decoded again
     * after their palette changes.
     */
    public final HashMap paletteUsage = new HashMap();
    /**
     * Object id of the image being assembled, or -1 when none.
     */
    public int currentImageId = -1;
    /**
     * Objects listed by the composition in the current call; cleared at the start of each parse.
     */
    public final ArrayList frames = new ArrayList();

    @Override // androidx.media3.extractor.text.SubtitleParser
    public final void reset() {
        this.bitmapCache.clear();
        this.paletteCache.clear();
        this.paletteUsage.clear();
        this.frames.clear();
        this.currentImageId = -1;
        this.pendingImage = null;
        this.canvasWidth = 0;
        this.canvasHeight = 0;
    }

    /** Each sample's cues replace the ones before (CUE_REPLACEMENT_BEHAVIOR_REPLACE). */
    @Override // androidx.media3.extractor.text.SubtitleParser
    public final int getCueReplacementBehavior() {
        return 2;
    }

    @Override // androidx.media3.extractor.text.SubtitleParser
    public final void parse(byte[] data, int off, int len, SubtitleParser.OutputOptions options, Consumer<CuesWithTiming> consumer) {
        int[] iArr;
        Intrinsics.checkNotNullParameter("data", data);
        // The limit is set to off + len and reading starts at off, so bytes outside the slice are
        // never read.
        this.headerBuffer.reset(data, off + len);
        this.headerBuffer.setPosition(off);
        Inflater inflater = this.inflater;
        if (inflater == null) {
            inflater = new Inflater();
            this.inflater = inflater;
        }
        // When the slice inflates, the records are read from the inflated bytes in pixelBuffer;
        // otherwise the raw slice is read.
        if (Util.inflate(this.headerBuffer, this.pixelBuffer, inflater)) {
            this.headerBuffer.reset(this.pixelBuffer.getData(), this.pixelBuffer.limit());
        }
        ArrayList arrayList = this.frames;
        arrayList.clear();
        this.hasFrames = false;
        // Each record needs 3 header bytes; a record whose stated length exceeds the remaining
        // bytes ends the loop. For example, header 16 00 0B is type 22 with an 11-byte body.
        while (this.headerBuffer.bytesLeft() >= 3) {
            int unsignedByte = this.headerBuffer.readUnsignedByte();
            int unsignedShort = this.headerBuffer.readUnsignedShort();
            if (unsignedShort > this.headerBuffer.bytesLeft()) {
                break;
            }
            int i4 = this.headerBuffer.getPosition();
            // i5 is the end of the body. Moving to it after the switch skips whatever a case did
            // not read, so cases may stop early.
            int i5 = unsignedShort + i4;
            switch (unsignedByte) {
                case 20:
                    // A body shorter than 2 bytes (palette id plus one skipped byte) is ignored.
                    if (i5 - i4 >= 2) {
                        int unsignedByte2 = this.headerBuffer.readUnsignedByte();
                        this.headerBuffer.skipBytes(1);
                        HashMap map = this.paletteCache;
                        Integer numValueOf = Integer.valueOf(unsignedByte2);
                        Object obj = map.get(numValueOf);
                        if (obj == null) {
                            obj = new int[256];
                            map.put(numValueOf, obj);
                        }
                        int[] iArr2 = (int[]) obj;
                        HashMap map2 = this.paletteUsage;
                        Integer numValueOf2 = Integer.valueOf(unsignedByte2);
                        Integer num = (Integer) map2.get(Integer.valueOf(unsignedByte2));
                        if (num == null) {
                            num = 0;
                        }
                        map2.put(numValueOf2, Integer.valueOf(num.intValue() + 1));
                        // Palette entries: index, Y, Cr, Cb, alpha; stored as ARGB.
                        while (i5 - this.headerBuffer.getPosition() >= 5) {
                            int unsignedByte3 = this.headerBuffer.readUnsignedByte();
                            int unsignedByte4 = this.headerBuffer.readUnsignedByte();
                            int unsignedByte5 = this.headerBuffer.readUnsignedByte();
                            int unsignedByte6 = this.headerBuffer.readUnsignedByte();
                            int unsignedByte7 = this.headerBuffer.readUnsignedByte();
                            // Cr and Cb are centred on 128. With Y = Cr = Cb = 128 the colour is
                            // grey 128,128,128. With Cr = 255, red is 128 + 1.402 × 127 ≈ 306,
                            // which is clamped to 255. Alpha becomes the top byte.
                            double d = unsignedByte5 - 128;
                            double d2 = unsignedByte6 - 128;
                            iArr2[unsignedByte3] = (unsignedByte7 << 24) | (Util.constrainValue((int) (unsignedByte4 + (1.402d * d)), 0, 255) << 16) | (Util.constrainValue((int) ((unsignedByte4 - (0.34414d * d2)) - (d * 0.71414d)), 0, 255) << 8) | Util.constrainValue((int) (unsignedByte4 + (d2 * 1.772d)), 0, 255);
                        }
                        break;
                    }
                    break;
                case 21:
                    // Header: two-byte object id, one skipped byte, then a flags byte. Bit 128
                    // marks the first fragment and bit 64 the last; a single-fragment object sets
                    // both.
                    if (i5 - this.headerBuffer.getPosition() >= 4) {
                        int unsignedShort2 = this.headerBuffer.readUnsignedShort();
                        this.headerBuffer.skipBytes(1);
                        int unsignedByte8 = this.headerBuffer.readUnsignedByte();
                        if ((unsignedByte8 & 128) != 0) {
                            // A first fragment needs 7 more bytes: 3 skipped, then width and
                            // height.
                            if (i5 - this.headerBuffer.getPosition() < 7) {
                                break;
                            }
                            this.headerBuffer.skipBytes(3);
                            int unsignedShort3 = this.headerBuffer.readUnsignedShort();
                            int unsignedShort4 = this.headerBuffer.readUnsignedShort();
                            // Width and height must each be 1 to 8192. Otherwise any image in
                            // progress is dropped and the fragment is ignored.
                            if (unsignedShort3 > 0 && unsignedShort4 > 0 && unsignedShort3 <= 8192 && unsignedShort4 <= 8192) {
                                this.currentImageId = unsignedShort2;
                                this.pendingImage = new PngBuffer(unsignedShort3, unsignedShort4);
                            } else {
                                this.pendingImage = null;
                                break;
                            }
                        } else if (this.currentImageId != unsignedShort2) {
                            break;
                        }
                        PngBuffer pngBuffer = this.pendingImage;
                        if (pngBuffer == null) {
                            break;
                        } else {
                            int i6 = this.headerBuffer.getPosition();
                            int i7 = i5 - i6;
                            if (i7 > 0) {
                                // Everything after the header up to the body's end is pixel data
                                // and is appended.
                                pngBuffer.buffer.write(this.headerBuffer.getData(), i6, i7);
                                this.headerBuffer.skipBytes(i7);
                            }
                            if ((unsignedByte8 & 64) != 0) {
                                pngBuffer.dirty = true;
                                // Replacing an id already in the cache never triggers the clear;
                                // only a 65th distinct id does.
                                if (this.bitmapCache.size() >= 64 && !this.bitmapCache.containsKey(Integer.valueOf(unsignedShort2))) {
                                    this.bitmapCache.clear();
                                }
                                this.bitmapCache.put(Integer.valueOf(unsignedShort2), pngBuffer);
                                this.pendingImage = null;
                                this.currentImageId = -1;
                            }
                            break;
                        }
                    }
                    break;
                case 22:
                    // Needs 11 bytes: width, height, 3 skipped, a state byte, 1 skipped, palette
                    // id, object count.
                    if (i5 - this.headerBuffer.getPosition() >= 11) {
                        this.hasFrames = true;
                        this.canvasWidth = this.headerBuffer.readUnsignedShort();
                        this.canvasHeight = this.headerBuffer.readUnsignedShort();
                        this.headerBuffer.skipBytes(3);
                        // State bit 128 drops cached images, palettes and any partial image before
                        // this composition is used.
                        if ((this.headerBuffer.readUnsignedByte() & 128) != 0) {
                            this.bitmapCache.clear();
                            this.paletteCache.clear();
                            this.pendingImage = null;
                            this.currentImageId = -1;
                        }
                        this.headerBuffer.skipBytes(1);
                        this.paletteId = this.headerBuffer.readUnsignedByte();
                        int unsignedByte9 = this.headerBuffer.readUnsignedByte();
                        // Each entry is object id (2), a skipped byte, a flags byte, x (2) and y
                        // (2). Flag bit 128 adds four shorts: crop x, y, width and height. The
                        // list stops early when fewer than 8 bytes remain, including when a crop
                        // is cut short.
                        for (int i8 = 0; i8 < unsignedByte9 && i5 - this.headerBuffer.getPosition() >= 8; i8++) {
                            int unsignedShort5 = this.headerBuffer.readUnsignedShort();
                            this.headerBuffer.skipBytes(1);
                            boolean z = (this.headerBuffer.readUnsignedByte() & 128) != 0;
                            int unsignedShort6 = this.headerBuffer.readUnsignedShort();
                            int unsignedShort7 = this.headerBuffer.readUnsignedShort();
                            if (z) {
                                if (i5 - this.headerBuffer.getPosition() < 8) {
                                    break;
                                }
                                iArr = new int[]{this.headerBuffer.readUnsignedShort(), this.headerBuffer.readUnsignedShort(), this.headerBuffer.readUnsignedShort(), this.headerBuffer.readUnsignedShort()};
                            } else {
                                iArr = null;
                            }
                            arrayList.add(new ObjectEntry(unsignedShort5, unsignedShort6, unsignedShort7, iArr));
                        }
                    }
                    break;
            }
            this.headerBuffer.setPosition(i5);
        }
        EmptyList emptyList = EmptyList.INSTANCE;
        int i9 = this.canvasWidth;
        int i10 = this.canvasHeight;
        List list = emptyList;
        // Cues are built only for a positive canvas, a non-empty object list and a palette already
        // cached; otherwise the list stays empty.
        if (i9 > 0 && i10 > 0 && !arrayList.isEmpty()) {
            int[] iArr3 = (int[]) this.paletteCache.get(Integer.valueOf(this.paletteId));
            if (iArr3 != null) {
                Integer num2 = (Integer) this.paletteUsage.get(Integer.valueOf(this.paletteId));
                int iIntValue = num2 == null ? 0 : num2.intValue();
                ArrayList arrayList2 = new ArrayList(arrayList.size());
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    ObjectEntry objectEntry = (ObjectEntry) it.next();
                    PngBuffer pngBuffer2 = (PngBuffer) this.bitmapCache.get(Integer.valueOf(objectEntry.objectId));
                    // Only images whose last fragment has arrived are drawn; listed objects
                    // without one are skipped.
                    if (pngBuffer2 != null && pngBuffer2.dirty) {
                        Bitmap bitmap = pngBuffer2.bitmapA;
                        // The decoded bitmap is reused unless it is missing or was made with
                        // another palette id or version (held in lastX and lastY).
                        if (bitmap == null || pngBuffer2.lastX != this.paletteId || pngBuffer2.lastY != iIntValue) {
                            byte[] byteArray = pngBuffer2.buffer.toByteArray();
                            int i11 = pngBuffer2.width;
                            int i12 = pngBuffer2.height;
                            int pixelCount = i11 * i12;
                            int[] iArr4 = new int[pixelCount];
                            int i13 = 0;
                            int i14 = 0;
                            // Run-length encoded palette indices.
                            while (i14 < byteArray.length && i13 < pixelCount) {
                                int i15 = i14 + 1;
                                int unsignedByte10 = byteArray[i14] & 255;
                                int color;
                                int runLength;
                                // A non-zero byte is one pixel of that palette index. A 0 byte is
                                // followed by a flags byte. Flags 0 is skipped and writes nothing.
                                // Bit 64 makes a 14-bit length from the low 6 bits and the next
                                // byte. Bit 128 adds a colour byte; without it, colour 0 is used.
                                // For example, 00 4A 05 gives 2565 pixels of 0, and 00 85 03 gives
                                // 5 pixels of entry 3.
                                if (unsignedByte10 != 0) {
                                    color = iArr3[unsignedByte10];
                                    runLength = 1;
                                } else {
                                    if (i15 >= byteArray.length) {
                                        break;
                                    }
                                    int i16 = i14 + 2;
                                    byte i17 = byteArray[i15];
                                    if ((i17 & 255) == 0) {
                                        i14 = i16;
                                        continue;
                                    }
                                    if ((i17 & 64) != 0) {
                                        if (i16 >= byteArray.length) {
                                            break;
                                        }
                                        runLength = (byteArray[i16] & 255) | ((i17 & 63) << 8);
                                        i15 = i14 + 3;
                                    } else {
                                        runLength = i17 & 63;
                                        i15 = i16;
                                    }
                                    if ((i17 & 128) == 0) {
                                        color = 0;
                                    } else {
                                        if (i15 >= byteArray.length) {
                                            break;
                                        }
                                        color = iArr3[byteArray[i15] & 255];
                                        i15++;
                                    }
                                }
                                // A run is cut at the pixel count, so extra data cannot write past
                                // the array. Truncated data leaves the rest of the pixels 0.
                                int iMin = Math.min(runLength + i13, pixelCount);
                                Arrays.fill(iArr4, i13, iMin, color);
                                i13 = iMin;
                                i14 = i15;
                            }
                            Object objCreateFailure;
                            // If the bitmap cannot be created it becomes null and the object is
                            // skipped. A null bitmap is decoded again on the next call.
                            try {
                                objCreateFailure = Bitmap.createBitmap(iArr4, i11, i12, Bitmap.Config.ARGB_8888);
                            } catch (Throwable th) {
                                objCreateFailure = ResultKt.createFailure(th);
                            }
                            if (objCreateFailure instanceof Failure) {
                                objCreateFailure = null;
                            }
                            bitmap = (Bitmap) objCreateFailure;
                            pngBuffer2.bitmapA = bitmap;
                            pngBuffer2.lastX = this.paletteId;
                            pngBuffer2.lastY = iIntValue;
                        }
                        if (bitmap == null) {
                            continue;
                        } else {
                            int[] iArr5 = objectEntry.colors;
                            if (iArr5 != null) {
                                // The crop is kept inside the bitmap and at least 1 pixel in each
                                // direction. For example, with a 100-wide bitmap, x = 90 and width
                                // = 50 become x = 90 and width = 10.
                                int iClamp = CloseableUtil.clamp(iArr5[0], 0, bitmap.getWidth() - 1);
                                int iClamp2 = CloseableUtil.clamp(iArr5[1], 0, bitmap.getHeight() - 1);
                                int iClamp3 = CloseableUtil.clamp(iArr5[2], 1, bitmap.getWidth() - iClamp);
                                int iClamp4 = CloseableUtil.clamp(iArr5[3], 1, bitmap.getHeight() - iClamp2);
                                Bitmap bitmap2 = pngBuffer2.bitmapC;
                                // The cropped copy is cached and reused while the source bitmap,
                                // origin and size stay the same.
                                if (bitmap2 == null || pngBuffer2.bitmapB != bitmap || pngBuffer2.prevX != iClamp || pngBuffer2.prevY != iClamp2 || bitmap2.getWidth() != iClamp3 || bitmap2.getHeight() != iClamp4) {
                                    Bitmap bitmapCreateBitmap = Bitmap.createBitmap(bitmap, iClamp, iClamp2, iClamp3, iClamp4);
                                    Intrinsics.checkNotNullExpressionValue("createBitmap(...)", bitmapCreateBitmap);
                                    pngBuffer2.bitmapB = bitmap;
                                    pngBuffer2.prevX = iClamp;
                                    pngBuffer2.prevY = iClamp2;
                                    pngBuffer2.bitmapC = bitmapCreateBitmap;
                                    bitmap = bitmapCreateBitmap;
                                } else {
                                    bitmap = bitmap2;
                                }
                            }
                            // Position, line, size and height are fractions of the canvas,
                            // anchored at the start. For example, x = 480 on a 1920-wide canvas
                            // gives position 0.25.
                            arrayList2.add(new Cue.Builder().setBitmap(bitmap).setLine((float) objectEntry.y / this.canvasHeight, 0).setLineAnchor(0).setPosition((float) objectEntry.x / this.canvasWidth).setPositionAnchor(0).setSize((float) bitmap.getWidth() / this.canvasWidth).setBitmapHeight((float) bitmap.getHeight() / this.canvasHeight).build());
                        }
                    }
                }
                list = arrayList2;
            }
        }
        // An empty list is emitted when the composition listed no objects. When objects were
        // listed but none produced a cue, nothing is emitted. Start and duration are C.TIME_UNSET.
        if (this.hasFrames && (arrayList.isEmpty() || !list.isEmpty())) {
            consumer.accept(new CuesWithTiming(list, -9223372036854775807L, -9223372036854775807L));
        }
    }
}
