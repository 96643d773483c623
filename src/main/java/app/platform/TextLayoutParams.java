/*
 * Value holder for text layout settings: a paint, a text direction, a break strategy and a
 * hyphenation frequency, taken from a PrecomputedText.Params or given directly. Equality and
 * hashing compare paint attributes one by one instead of paint identity, so two separately built
 * paints with matching settings count as equal. The paint must be non-null, because equals,
 * hashCode and toString all dereference it.
 */
package app.platform;

import android.graphics.Paint;
import android.os.Build;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.Objects;

public final class TextLayoutParams
{
	public final int breakStrategy;
	public final TextPaint paint;
	public final TextDirectionHeuristic textDirection;
	public final int hyphenationFrequency;
	/**
	 * PrecomputedText.Params exists only from API 28, so this constructor is usable only there.
	 */
	public TextLayoutParams(PrecomputedText.Params params)
	{
		paint = params.getTextPaint();
		textDirection = params.getTextDirection();
		breakStrategy = params.getBreakStrategy();
		hyphenationFrequency = params.getHyphenationFrequency();
	}
	public TextLayoutParams(TextPaint paint, TextDirectionHeuristic textDir, int strategy, int freq)
	{
		// On API 29 and above the arguments are also run through a Params builder, whose result is
		// dropped; the fields are set the same way on every API level.
		if (Build.VERSION.SDK_INT >= 29)
			BiometricHelper.buildTextParams(BiometricHelper.createTextParamsBuilder(paint).setBreakStrategy(strategy).setHyphenationFrequency(freq).setTextDirection(textDir));
		this.paint = paint;
		textDirection = textDir;
		breakStrategy = strategy;
		hyphenationFrequency = freq;
	}
	@Override public final boolean equals(Object o)
	{
		if (o == this)
			return true;
		TextLayoutParams p;
		// Typeface may be null, so it is compared in a null-aware way; textDirection is compared
		// by identity, because its heuristics are shared singleton instances.
		return (o instanceof TextLayoutParams && breakStrategy == (p = (TextLayoutParams) o).breakStrategy && hyphenationFrequency == p.hyphenationFrequency && paint.getTextSize() == p.paint.getTextSize() && paint.getTextScaleX() == p.paint.getTextScaleX() && paint.getTextSkewX() == p.paint.getTextSkewX() && paint.getLetterSpacing() == p.paint.getLetterSpacing() && TextUtils.equals(paint.getFontFeatureSettings(), p.paint.getFontFeatureSettings()) && paint.getFlags() == p.paint.getFlags() && paint.isElegantTextHeight() == p.paint.isElegantTextHeight() && paint.getTextLocales().equals(p.paint.getTextLocales()) && ((paint.getTypeface() == null) ? (p.paint.getTypeface() == null) : paint.getTypeface().equals(p.paint.getTypeface())) && textDirection == p.textDirection);
	}
	@Override public final int hashCode()
	{
		// Hashes a subset of what equals compares, leaving out font feature settings, so equal
		// objects still hash alike.
		return Objects.hash(paint.getTextSize(), paint.getTextScaleX(), paint.getTextSkewX(), paint.getLetterSpacing(), paint.getFlags(), paint.getTextLocales(), paint.getTypeface(), paint.isElegantTextHeight(), textDirection, breakStrategy, hyphenationFrequency);
	}
	@Override public final String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		sb.append("textSize=" + paint.getTextSize());
		sb.append(", textScaleX=" + paint.getTextScaleX());
		sb.append(", textSkewX=" + paint.getTextSkewX());
		int v = Build.VERSION.SDK_INT;
		sb.append(", letterSpacing=" + paint.getLetterSpacing());
		sb.append(", elegantTextHeight=" + paint.isElegantTextHeight());
		sb.append(", textLocale=" + paint.getTextLocales());
		sb.append(", typeface=" + paint.getTypeface());
		// Variation settings are printed only on API 26 and above, and equals and hashCode ignore
		// them.
		if (v >= 26)
			sb.append(", variationSettings=" + paint.getFontVariationSettings());
		sb.append(", textDir=" + textDirection);
		sb.append(", breakStrategy=" + breakStrategy);
		sb.append(", hyphenationFrequency=" + hyphenationFrequency);
		sb.append("}");
		return sb.toString();
	}
}
