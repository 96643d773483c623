/*
 * Draws one glyph from a stored table as a replacement span sized to the surrounding text. getSize
 * reads a height and a width from the rasterizer's table. It scales the width so the glyph's
 * height matches the paint's line height, and stores the result in width and scale. draw uses that
 * width for any background box and renders two chars from the holder's char array in the holder's
 * typeface. draw relies on the width that getSize stored, which is -1 until the first getSize
 * call.
 */
package app.text.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ReplacementSpan;

import java.nio.ByteBuffer;

import app.anim.TableReader;
import app.compat.ComponentHolder;
import androidx.core.util.Preconditions;
import androidx.emoji2.text.EmojiCompat;

public final class GlyphSpan extends ReplacementSpan
{
    public final HostKeyStore rasterizer;
    
    /**
     * Filled anew by each getSize call and then copied into the caller's metrics.
     */
    public final Paint.FontMetricsInt fontMetrics;
    
    public short width;
    
    public float scale;
    
    /**
     * Created on the first styled draw and reused afterward. Its contents are overwritten from the
     * incoming paint on each styled draw.
     */
    public TextPaint cachedPaint;
    
    public GlyphSpan(final HostKeyStore rasterizer) {
        this.fontMetrics = new Paint.FontMetricsInt();
        this.width = -1;
        this.scale = 1.0f;
        Preconditions.checkNotNull(rasterizer, "rasterizer cannot be null");
        this.rasterizer = rasterizer;
    }
    
    @Override
    public final void draw(final Canvas canvas, final CharSequence charSequence, final int start, final int end, final float x, final int top, final int y, final int bottom, final Paint paint) {
        TextPaint cachedPaint = null;
        boolean styled = false;
        if (charSequence instanceof Spanned) {
            final CharacterStyle[] array = ((Spanned)charSequence).getSpans(start, end, CharacterStyle.class);
            // other character styles on this range are applied to a copy of the paint
            if (array.length != 0 && (array.length != 1 || array[0] != this)) {
                if ((cachedPaint = this.cachedPaint) == null) {
                    cachedPaint = new TextPaint();
                    this.cachedPaint = cachedPaint;
                }
                cachedPaint.set(paint);
                for (int i = 0; i < array.length; i++) {
                    array[i].updateDrawState(cachedPaint);
                }
                styled = true;
            }
        }
        // Without extra styles, a TextPaint is used as it is, so a background color set on it is
        // still drawn.
        if (!styled && paint instanceof TextPaint) {
            cachedPaint = (TextPaint)paint;
        }
        // A nonzero bgColor fills the span's box from top to bottom and from x to x + width. Color
        // and style are restored afterward, so the glyph itself draws with the original settings.
        if (cachedPaint != null && cachedPaint.bgColor != 0) {
            final float right = x + this.width;
            final int color = cachedPaint.getColor();
            final Paint.Style style = cachedPaint.getStyle();
            cachedPaint.setColor(cachedPaint.bgColor);
            cachedPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(x, (float)top, right, (float)bottom, cachedPaint);
            cachedPaint.setStyle(style);
            cachedPaint.setColor(color);
        }
        EmojiCompat.get().getClass();
        final float baseline = (float)y;
        Paint paint2 = paint;
        if (cachedPaint != null) {
            paint2 = cachedPaint;
        }
        final HostKeyStore rasterizer = this.rasterizer;
        final ComponentHolder componentHolder = rasterizer.holder;
        final Typeface glyphTypeface = (Typeface)componentHolder.helper;
        final Typeface typeface = paint2.getTypeface();
        // The holder's typeface is set only for this drawText, and the paint's own typeface is put
        // back afterward, because the paint may also serve the rest of the line.
        paint2.setTypeface(glyphTypeface);
        // Two chars starting at offset * 2 are drawn, so each glyph takes a fixed pair of slots in
        // the char array. For example, offset 5 draws chars 10 and 11.
        canvas.drawText((char[])componentHolder.store, rasterizer.offset * 2, 2, x, baseline, paint2);
        paint2.setTypeface(typeface);
    }
    
    @Override
    public final int getSize(final Paint paint, final CharSequence charSequence, final int start, final int end, final Paint.FontMetricsInt fontMetricsInt) {
        final Paint.FontMetricsInt fontMetrics = this.fontMetrics;
        paint.getFontMetricsInt(fontMetrics);
        // The line height is the distance between ascent and descent. For example, ascent -40 and
        // descent 10 give 50.
        final float lineHeight = Math.abs(fontMetrics.descent - fontMetrics.ascent) * 1.0f;
        // scale the glyph's stored size to the paint's line height
        final TableReader table = this.rasterizer.table();
        final int heightOffset = table.fieldOffset(14);
        // Field 14 divides the line height. For example, a stored 100 with a line height of 50
        // gives a scale of 0.5. A field absent from the table reads as 0.
        this.scale = lineHeight / (heightOffset != 0 ? ((ByteBuffer)table.buffer).getShort(heightOffset + table.position) : (short)0);
        final TableReader table2 = this.rasterizer.table();
        final int heightOffset2 = table2.fieldOffset(14);
        if (heightOffset2 != 0) {
            ((ByteBuffer)table2.buffer).getShort(heightOffset2 + table2.position);
        }
        final TableReader table3 = this.rasterizer.table();
        final int widthOffset = table3.fieldOffset(12);
        // Field 12 is scaled and truncated toward zero into a short. For example, 120 at scale 0.5
        // gives 60, and 39.6 would give 39.
        final short short2 = (short)(int)((widthOffset != 0 ? ((ByteBuffer)table3.buffer).getShort(widthOffset + table3.position) : (short)0) * this.scale);
        this.width = short2;
        // Only ascent, descent, top and bottom are copied, so the glyph takes the paint's own line
        // metrics and leaves the caller's leading as it was.
        if (fontMetricsInt != null) {
            fontMetricsInt.ascent = fontMetrics.ascent;
            fontMetricsInt.descent = fontMetrics.descent;
            fontMetricsInt.top = fontMetrics.top;
            fontMetricsInt.bottom = fontMetrics.bottom;
        }
        return short2;
    }
}
